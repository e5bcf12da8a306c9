/*
 * Plain mutable holder for one channel's name, description and id; every field starts null and the
 * setters store any value, null included, without checks.
 */
package com.welvoza.iiyh.items;

/**
 * One channel of the guide portal's channel list.
 */
public class ChannelItem {

	private String name;
	private String desc;
	private String id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
