package app.debug;

import com.badlogic.gdx.graphics.GL20;

import java.io.IOException;

public class ScreenshotTask implements Runnable
{
    public String path;

    public e.b.a.u.j pixmap;

    public ScreenshotTask(String path)
    {
        this.path = path;
    }

    /**
     * @param x       x position to start capturing from in screen coordinates
     * @param y       y position to start capturing from in screen coordinates
     * @param width   width of region in screen coordinates to capture
     * @param height  height of region in screen coordinates to capture
     * @param percent percent of width/height to scale to
     */

    public void captureScaled(int x, int y, int width, int height, float percent)
    {
        // A pack alignment of 1 keeps each read row at width*3 bytes with no padding, matching the
        // RGB888 buffer. With the default of 4, widths that are not multiples of 4 would skew.
        e.b.a.i.g.L(GL20.GL_PACK_ALIGNMENT, 1);

        pixmap = new e.b.a.u.j(width, height, e.b.a.u.j.c_2.RGB888);

        e.b.a.i.g.glReadPixels(x, y, width, height, GL20.GL_RGB, GL20.GL_UNSIGNED_BYTE, pixmap.getPixels());

        // percent is a fraction and the result truncates: width 1001 at 0.5 gives 500.
        int scaledWidth = (int) (width * percent);
        int scaledHeight = (int) (height * percent);

        e.b.a.u.j scaled = new e.b.a.u.j(scaledWidth, scaledHeight, e.b.a.u.j.c_2.RGB888);
        scaled.drawPixmap(pixmap, 0, 0, width, height, 0, 0, scaledWidth, scaledHeight);

        pixmap.a();

        pixmap = scaled;
    }

    /**
     * blend is passed to setFlipY. An IOException is printed, and pixmap is still released and
     * nulled, so a new capture is needed before saving again.
     */
    public void savePixmap(boolean blend)
    {
        e.b.a.u.k.PNG writer_binary = new e.b.a.u.k.PNG();
        writer_binary.setFlipY(blend);
        try
        {
            writer_binary.write(e.b.a.i.e.d(path), pixmap);
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        pixmap.a();
        pixmap = null;
    }


    /**
     * Saves without flipping, so a capture can be handed to another thread to write out.
     */
    @Override
    public void run()
    {
        savePixmap(false);
    }
}
