/*
 * Holds one message as a plain mutable record: id, title, body text, type, creation time, an extra
 * string, a status, and an operate code that selects one of the OPERATE_* actions. Each field is
 * set by the full constructor or its setter and read back unchanged by its getter.
 */
package com.dradetor.burro_cargo.bean;

public class MessageData {
	public static final int OPERATE_NONE = 0;// 无操作
	public static final int OPERATE_LIST = 1;
	public static final int OPERATE_ORDER = 2;// 进入我的运单
	public static final int OPERATE_COUPON = 3;// 进入优惠券页面
	public static final int OPERATE_URL = 4;// 进入外部URL页面
	private long id;// 消息id
	private String title;// 消息标题
	private String desc;// 消息内容
	private Integer type;
	private Long createTime;// 创建时间
	private String ext;
	private int status;
	private int operate;// 操作类型，取值见 OPERATE_* 常量

	public MessageData() {
	}

	/**
	 * Status is taken as an Integer but stored in an int, so passing null throws
	 * NullPointerException on unboxing.
	 */
	public MessageData(long id, String title, String desc, Integer type, Long createTime, String ext, Integer status, int operate) {
		super();
		this.id = id;
		this.title = title;
		this.desc = desc;
		this.type = type;
		this.createTime = createTime;
		this.ext = ext;
		this.status = status;
		this.operate = operate;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public String getDesc() {
		return desc;
	}

	public String getExt() {
		return ext;
	}

	public long getId() {
		return id;
	}

    public int getOperate() {
        return operate;
    }

    /**
     * The int field is boxed on return, so this never returns null; an unset status reads as 0.
     */
    public Integer getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public Integer getType() {
		return type;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setId(long id) {
		this.id = id;
	}

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public void setStatus(Integer status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(Integer type) {
		this.type = type;
	}

}
