import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for an ad SDK's end-of-app advert. Ads are not rebuilt: it shows no advert and closes
 * the MIDlet.
 */
public final class VSERV_BCI_CLASS_000 {

  private MIDlet midlet;

  public VSERV_BCI_CLASS_000(MIDlet midlet) {
    this.midlet = midlet;
  }

  public void showAtEnd() {
    midlet.notifyDestroyed();
  }
}
