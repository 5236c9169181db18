package com.dradetor.burro_cargo.db;

/**
 * Entity mapped to table "DICT_ITEM": one entry of a dictionary, such as a car length or a car
 * type, with its code.
 */
public class CommonDataEntity {

    private Long id;
    private String type;
    /**
     * The entry's 1-based position within its type as DbManager seeds it, kept as text, e.g. "3"
     * for the third car length.
     */
    private String code;
    private String name;

    public CommonDataEntity() {
    }

    public CommonDataEntity(Long id, String type, String code, String name) {
        this.id = id;
        this.type = type;
        this.code = code;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
