/*
 * Holds a fixed list of editor themes, each pairing a display name with a theme path and a flag
 * that marks it as dark.
 */
package app.core;

public class EditorThemes {

	/**
	* Theme的名称和路径
	*/
	public static class Theme {
		public final String name;// Chrome
		public final String path;// ace/theme/chrome
		public final boolean dark;// 是否为深色

		public Theme(String name, String path, boolean dark) {
			this.name = name;
			this.path = path;
			this.dark = dark;
		}
	}

	/**
	 * This static array is public and not final, so callers can replace it or its elements at
	 * runtime.
	 */
	public static Theme[] themes = new Theme[]{
		new Theme("Chrome", "ace/theme/chrome", false),
		new Theme("Tomorrow Night", "ace/theme/tomorrow_night", true),
		new Theme("GitHub", "ace/theme/github", false),
		new Theme("XCode", "ace/theme/xcode", false)
	};
}
