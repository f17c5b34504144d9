package com.alvetec.rdcframework.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One check of a deposit: its amount, its front and back images (black-and-white and colour) and the errors
 * and warnings that image processing found. The model replaces an item by a changed copy, so a list that an
 * observer kept still shows the item as it was.
 */
public final class DepositItem {

    public enum RDCImageType { FRONTBW, FRONTCOLOR, BACKBW, BACKCOLOR }

    private final long id;
    private final int sequence;
    private double amount;
    private int imageKey;
    private final byte[][] images = new byte[4][];
    private List<String> errors = new ArrayList<>();
    private List<String> warnings = new ArrayList<>();

    DepositItem(long id, int sequence) {
        this.id = id;
        this.sequence = sequence;
    }

    DepositItem copy() {
        DepositItem item = new DepositItem(id, sequence);
        item.amount = amount;
        item.imageKey = imageKey;
        System.arraycopy(images, 0, item.images, 0, images.length);
        item.errors = new ArrayList<>(errors);
        item.warnings = new ArrayList<>(warnings);
        return item;
    }

    /** Sets one side's images and the errors processing reported for it; the image key changes with them. */
    void setImages(boolean front, byte[] bw, byte[] color, List<String> sideErrors) {
        images[front ? 0 : 2] = bw;
        images[front ? 1 : 3] = color;
        errors = new ArrayList<>(sideErrors);
        imageKey++;
    }

    void setAmount(double amount) {
        this.amount = amount;
    }

    public long getId() {
        return id;
    }

    public int getSequence() {
        return sequence;
    }

    public double getAmount() {
        return amount;
    }

    public int getImageKey() {
        return imageKey;
    }

    public byte[] getImage(RDCImageType type) {
        return images[type.ordinal()];
    }

    public boolean hasFrontImage() {
        return images[0] != null;
    }

    public boolean hasBackImage() {
        return images[2] != null;
    }

    public List<String> getErrors() {
        return errors;
    }

    public List<String> getWarnings() {
        return warnings;
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    public boolean hasWarnings() {
        return !warnings.isEmpty();
    }

    /** Both sides, an amount and no errors. */
    public boolean isComplete() {
        return hasFrontImage() && hasBackImage() && amount > 0 && !hasErrors();
    }

    public String getStatus() {
        return isComplete() ? "Complete" : "Incomplete";
    }

    /** The MICR line and its fields are read by the bank from the images; the app reads none. */
    public String getMicr() {
        return null;
    }

    public String getCheckNumber() {
        return null;
    }

    public String getRoutingNumber() {
        return null;
    }

    public String getAccountNumber() {
        return null;
    }

    public String getAuxiliaryOnUs() {
        return null;
    }
}
