/*
 * Holds one stored place row: its generated id, area, detail address, coordinates and role, which
 * CargoPlaceDataDao reads and writes column by column. Equality and hashing use only area, address
 * and role. Two rows with different ids or coordinates but the same text therefore count as one
 * place, for example in a HashSet or in List.contains.
 */
package com.dradetor.burro_cargo.db;

/**
 * Entity mapped to table "CARGO_PLACE_DATA": a shipping (role "1") or receiving (role "2") place
 * the user entered before.
 */
public class CargoPlaceData {

    /**
     * Null until the row is inserted; the DAO then writes the SQLite row id back here.
     */
    private Long id;
    private String area;
    private String address;
    private Double latitude;
    private Double longitude;
    private String role;

    public CargoPlaceData() {
    }

    public CargoPlaceData(Long id, String area, String address, Double latitude, Double longitude, String role) {
        this.id = id;
        this.area = area;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.role = role;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Two places are the same place when their area, detail address and role match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CargoPlaceData)) {
            return false;
        }
        CargoPlaceData other = (CargoPlaceData) o;
        return same(area, other.area) && same(address, other.address) && same(role, other.role);
    }

    /**
     * Combines the same three fields that equals compares, so equal places always hash alike, and
     * a null field counts as 0. Example: with area and address null and role "1", the hash is
     * 0*961 + 0*31 + 49 = 49.
     */
    @Override
    public int hashCode() {
        return (area == null ? 0 : area.hashCode()) * 31 * 31 + (address == null ? 0 : address.hashCode()) * 31
                + (role == null ? 0 : role.hashCode());
    }

    /**
     * Null-safe string match: two nulls are equal, but a null and a non-null are not.
     */
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
