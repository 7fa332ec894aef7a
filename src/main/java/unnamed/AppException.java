/*
 * Checked exception holding a text message, either given directly or taken from another
 * throwable's message.
 */
package unnamed;

/**
 * Custom exception class
 */
public final class AppException extends Exception {

    public AppException(String message) {
        super(message);
    }
    
    public AppException(Throwable throwable) {
        super(throwable.getMessage());
    }
}
