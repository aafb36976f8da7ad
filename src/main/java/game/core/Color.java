/*
 * Holds one colour as red, green, blue and alpha components, with shared preset colours built once
 * when the class loads; toString prints the four values.
 */
package game.core;

/**
 * Components are stored as shorts; the casts keep the low 16 bits with no 0..255 range check.
 */
public class Color {

	public short red;
	public short green;
	public short blue;
	public short alpha;
	
	
	public static final Color WHITE = new Color(255, 255, 255, 255);
	public static final Color RED = new Color(255, 0, 0, 255);
	public static final Color BLUE = new Color(0, 0, 255, 255);
	public static final Color YELLOW = new Color(255, 255, 0, 255);
	/**
	 * GREEN and BLACK are declared final here and assigned in the static block below.
	 */
	public static final Color GREEN;
	public static final Color BLACK;
	
	static {
		new Color(211, 211, 211, 255);
		new Color(128, 0, 0, 255);
		GREEN = new Color(0, 255, 0, 255);
		BLACK = new Color(0, 0, 0, 255);
		new Color(0, 0, 0, 0);
	}
	
	public Color(int r, int g, int b, int a){
		red = (short)r;
		green = (short)g;
		blue = (short)b;
		alpha = (short)a;
	}
	
	@Override
	public String toString(){
		// Components print in red, green, blue, alpha order: WHITE gives "Color
		// (255,255,255,255)".
		return "Color ("+red+","+green+","+blue+","+alpha+")";
	}
	
}
