/*
 * A mutable holder that is filled one field at a time through setters; only the amount and the
 * front image can be read back here. Nothing is checked, so any field that is never set keeps the
 * Java default: null for text and images, 0 for amount and sequence.
 */
package submission;

/** One check as the host's review handler sees it: its MICR fields, amount, status and front images. */
public final class DepositItemPayload {

    private String checkNumber;
    private String routingNumber;
    private String accountNumber;
    private String auxiliaryOnUs;
    private String micr;
    /**
     * A double holds cents only approximately; for example, 0.1 plus 0.2 gives
     * 0.30000000000000004.
     */
    private double amount;
    private String status;
    private int sequence;
    private byte[] frontImage;
    private byte[] frontColorImage;

    public void setCheckNumber(String checkNumber) {
        this.checkNumber = checkNumber;
    }

    public void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAuxiliaryOnUs(String auxiliaryOnUs) {
        this.auxiliaryOnUs = auxiliaryOnUs;
    }

    public void setMicr(String micr) {
        this.micr = micr;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public byte[] getFrontImage() {
        return frontImage;
    }

    /**
     * The array is stored as passed, so anything the caller writes into it later changes what
     * getFrontImage returns.
     */
    public void setFrontImage(byte[] frontImage) {
        this.frontImage = frontImage;
    }

    public void setFrontColorImage(byte[] frontColorImage) {
        this.frontColorImage = frontColorImage;
    }
}
