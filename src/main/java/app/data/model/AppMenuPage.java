/*
 * Gson-mapped menu page record whose fields bind to the lowercase JSON keys named in each
 * SerializedName. equals compares appMenuName alone, so two pages with the same name but different
 * icons, rights or values count as equal.
 */
package app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppMenuPage {
	
	@SerializedName("appmenuname")
	@Expose
	public String appMenuName;
	
	@SerializedName("pagename")
	@Expose
	public String pageName;
	
	@SerializedName("icon")
	@Expose
	public String icon;
	
	@SerializedName("iconstyle")
	@Expose
	public String iconStyle;
	
	@SerializedName("isindividual")
	@Expose
	public Integer isIndividual;
	
	@SerializedName("viewright")
	@Expose
	public Integer viewRight;

	@SerializedName("value")
	@Expose
	public String value;

	@Override
	public boolean equals(Object obj) {
		AppMenuPage appMenuPage = (AppMenuPage) obj;
		if( appMenuName.equals(appMenuPage.appMenuName)){
			return true;
		}
		else{
			return false;
		}
	}
}
