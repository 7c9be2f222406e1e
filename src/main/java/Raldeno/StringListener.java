package Raldeno;

/**
 * Interface for receiving text
 */
public interface StringListener {
    /**
     * Called with a text value
     */
    void onText(String text);
}
