/*
 * Maps a numeric code to a display label at construction; codes other than 1001 and 1002 leave the
 * label null.
 */
package app.stage;

public class StageLabel {
  public String label;
  public int code;

  public StageLabel(int lb){
    code = lb;
    resolveLabel();
  }

  public void resolveLabel()
  {
    switch(code)
    {
      case 1001:
        label = "Story";
        break;

      case 1002:
        label = "Saviour";
        break;
    }
  }
}
