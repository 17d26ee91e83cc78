package app.data.model;

import e.d.c.b0.a_2;
import e.d.c.b0.c_2;

public class AppMenuPage {
	
	@c_2("appmenuname")
	@a_2
	public String appMenuName;
	
	@c_2("pagename")
	@a_2
	public String pageName;
	
	@c_2("icon")
	@a_2
	public String icon;
	
	@c_2("iconstyle")
	@a_2
	public String iconStyle;
	
	@c_2("isindividual")
	@a_2
	public Integer isIndividual;
	
	@c_2("viewright")
	@a_2
	public Integer viewRight;

	@Override
	public boolean equals(Object obj) {
		// Equality is by appMenuName alone; the argument must be an AppMenuPage and the name
		// non-null, or this throws.
		AppMenuPage appMenuPage = (AppMenuPage) obj;
		if( appMenuName.equals(appMenuPage.appMenuName)){
			return true;
		}
		else{
			return false;
		}
	}
}
