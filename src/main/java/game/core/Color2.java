package game.core;

/**
 * Components are stored as shorts; the casts keep the low 16 bits with no 0..255 range check.
 */
public class Color2 {

	public short red;
	public short green;
	public short blue;
	public short alpha;
	
	
	public static final Color2 WHITE = new Color2(255, 255, 255, 255);
	public static final Color2 RED = new Color2(255, 0, 0, 255);
	public static final Color2 BLUE = new Color2(0, 0, 255, 255);
	public static final Color2 YELLOW = new Color2(255, 255, 0, 255);
	public static final Color2 GREEN;
	public static final Color2 BLACK;
	
	static {
		new Color2(211, 211, 211, 255);
		new Color2(128, 0, 0, 255);
		GREEN = new Color2(0, 255, 0, 255);
		BLACK = new Color2(0, 0, 0, 255);
		new Color2(0, 0, 0, 0);
	}
	
	public Color2(int r, int g, int b, int a){
		red = (short)r;
		green = (short)g;
		blue = (short)b;
		alpha = (short)a;
	}
	
	@Override
	public String toString(){
		return "Color ("+red+","+green+","+blue+","+alpha+")";
	}
	
}
