/*
 * Names one settings category by its SetType and display label; DataUtil.getDetails switches on
 * the type to build that category's option rows.
 */
package com.quatetec.starryskylive.ui.maincontent.data;

public class MainContentSetData {

	public SetType type;
	public String name;

	public MainContentSetData(SetType type, String name) {
		this.type = type;
		this.name = name;
	}

	public SetType getType() {
		return type;
	}

	public void setType(SetType type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public enum SetType {
		Type_Personal,
		Type_Location,
		Type_DeCode,
		Type_Upgrade,
		Type_SelfBuild,
		Type_StartCn,
		Type_Orther,
		Type_AboutUs
	}
}
