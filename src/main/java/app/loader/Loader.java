package app.loader;

public abstract class Loader {

  /** Receives the data once a {@link Loader} has finished loading. */
  public interface OnLoadCompleteListener {
    /**
     * loader tells a listener shared by several loaders which one finished.
     */
    void onLoadComplete(Loader loader, Object data);
  }
}
