/*
 * Replacement for DSBridge's wendu.dsbridge.CompletionHandler (the DSBridge-Android library, not
 * served by any Maven registry): the answer of an asynchronous native method to the page.
 */
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
