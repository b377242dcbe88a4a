package Libraries.pinlockview;

/**
 * Told about every change of the pin typed on a PinLockView.
 */
public interface PinLockListener {

    /**
     * The pin has reached the set length.
     */
    void onComplete(String pin);

    /**
     * The last digit was deleted.
     */
    void onEmpty();

    /**
     * A digit was added or deleted and the pin is not complete.
     */
    void onPinChange(int pinLength, String intermediatePin);
}
