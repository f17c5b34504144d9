package com.alvetec.rdcframework.model;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import submission.DepositAccount;
import submission.DepositSubmitHandler;

/**
 * The process-wide state of mobile deposit: the account the host hands in, the registration, the deposit being
 * made and its checks, the RDC settings (the asset rdc_settings.properties, whose ${name} values come from the
 * system property or environment variable of that name) and the result of the last commit.
 */
public final class DepositModel {

    public enum RDCRegistrationStatus { UNREGISTERED, REGISTERED }

    public static final String ACTION_REG_QUERY_COMPLETE = "com.alvetec.deposit.RegQueryComplete";
    static final String PREFS = "RDCSettings";
    static final String PREF_REGISTERED = "settings.deposit.registered";

    private static DepositModel instance;

    private final Context context;
    private final Properties settings = new Properties();
    private final MutableLiveData<DepositAccount> account = new MutableLiveData<>();
    private final MutableLiveData<Deposit> deposit = new MutableLiveData<>();
    private final MutableLiveData<List<DepositItem>> items = new MutableLiveData<>();
    private final MutableLiveData<Deposit> submitDeposit = new MutableLiveData<>();
    private final MutableLiveData<Integer> heldForReviewDepositCount = new MutableLiveData<>(0);
    private volatile RDCRegistrationStatus registrationStatus;
    private DepositSubmitHandler submitHandler;
    private volatile long depositId;
    private volatile String depositDisposition;
    private volatile String depositDispositionMessage;
    private long nextItemId = 1;

    private DepositModel(Context context) {
        this.context = context;
        try (InputStream in = context.getAssets().open("rdc_settings.properties")) {
            settings.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("No RDC settings", e);
        }
        registrationStatus = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(PREF_REGISTERED, false)
                ? RDCRegistrationStatus.REGISTERED : RDCRegistrationStatus.UNREGISTERED;
    }

    /** Makes the model once per process and then reports the registration it read. */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new DepositModel(context.getApplicationContext());
            instance.sendRegQueryComplete();
        }
    }

    public static synchronized DepositModel getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DepositModel.initialize was not called");
        }
        return instance;
    }

    /** Drops the model; the next initialize reads the settings and registration again. */
    public static synchronized void release() {
        instance = null;
    }

    public Context getContext() {
        return context;
    }

    /** A setting, with ${name} replaced by that system property or environment variable. */
    public String getSetting(String key) {
        Matcher matcher = Pattern.compile("\\$\\{([^}]+)}").matcher(settings.getProperty(key, ""));
        StringBuffer value = new StringBuffer();
        while (matcher.find()) {
            String replacement = System.getProperty(matcher.group(1),
                    System.getenv(matcher.group(1).toUpperCase().replace('.', '_')));
            matcher.appendReplacement(value, Matcher.quoteReplacement(replacement == null ? "" : replacement));
        }
        return matcher.appendTail(value).toString();
    }

    public void setSetting(String key, String value) {
        settings.setProperty(key, value);
    }

    private boolean flag(String key) {
        return Boolean.parseBoolean(getSetting(key));
    }

    public String getBaseUrl() {
        return getSetting("RDC_SETTING_BASE_URL");
    }

    public boolean isDebug() {
        return flag("RDC_SETTING_DEBUG");
    }

    public boolean isLoggingEnabled() {
        return flag("RDC_SETTING_LOGGING");
    }

    public boolean isTestMode() {
        return flag("RDC_SETTING_TEST_MODE");
    }

    public boolean isSingleItemMode() {
        return flag("RDC_SETTING_SINGLE_ITEM");
    }

    public boolean isMemoEnabled() {
        return flag("RDC_SETTING_MEMO");
    }

    public boolean isReleaseOnExit() {
        return flag("RDC_SETTING_RELEASE_ON_EXIT");
    }

    public boolean isDepositLimitDisabled() {
        return getSetting("RDC_SETTING_DEPOSIT_LIMIT").isEmpty();
    }

    public double getDepositLimit() {
        return Double.parseDouble(getSetting("RDC_SETTING_DEPOSIT_LIMIT"));
    }

    public RDCRegistrationStatus getRegistrationStatus() {
        return registrationStatus;
    }

    /** Stores the registration and tells the deposit screen, as the registration query does. */
    public void setRegistrationStatus(RDCRegistrationStatus status) {
        registrationStatus = status;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(PREF_REGISTERED, status == RDCRegistrationStatus.REGISTERED).apply();
        sendRegQueryComplete();
    }

    private void sendRegQueryComplete() {
        context.sendBroadcast(new Intent(ACTION_REG_QUERY_COMPLETE).setPackage(context.getPackageName()));
    }

    /** The host's account; its value is null until the host sets one. */
    public LiveData<DepositAccount> getAccount() {
        return account;
    }

    /** A new account has no deposit yet; the deposit screen makes one for it. */
    public void setAccount(DepositAccount depositAccount) {
        set(account, depositAccount);
        set(deposit, null);
    }

    public DepositSubmitHandler getSubmitHandler() {
        return submitHandler;
    }

    public void setSubmitHandler(DepositSubmitHandler handler) {
        submitHandler = handler;
    }

    public LiveData<Deposit> getDeposit() {
        return deposit;
    }

    public LiveData<List<DepositItem>> getItems() {
        return items;
    }

    /** A new deposit for the account, with one blank check. */
    public synchronized void createDeposit() {
        DepositAccount owner = account.getValue();
        long now = System.currentTimeMillis();
        Deposit created = new Deposit(new Deposit.Info(owner == null ? null : owner.getMember(), now), now);
        created.setItems(new ArrayList<>());
        created.getItems().add(new DepositItem(nextItemId++, 1));
        publish(created, true);
    }

    public synchronized void addItem() {
        Deposit current = deposit.getValue();
        if (current != null) {
            List<DepositItem> list = new ArrayList<>(current.getItems());
            list.add(new DepositItem(nextItemId++, list.size() + 1));
            current.setItems(list);
            publish(current, false);
        }
    }

    /** Removes the check; a deposit never has fewer than one, so the last one is replaced by a blank one. */
    public synchronized void deleteItem(DepositItem item) {
        Deposit current = deposit.getValue();
        if (current != null) {
            List<DepositItem> list = new ArrayList<>(current.getItems());
            list.remove(item);
            if (list.isEmpty()) {
                list.add(new DepositItem(nextItemId++, 1));
            }
            current.setItems(list);
            publish(current, true);
        }
    }

    public synchronized void setItemAmount(int index, double amount) {
        change(index, false, item -> item.setAmount(amount));
    }

    /** Puts a processed side's images and errors on the check at index. */
    public synchronized void setItemImages(int index, boolean front, byte[] bw, byte[] color, List<String> errors) {
        change(index, true, item -> item.setImages(front, bw, color, errors));
    }

    private void change(int index, boolean rebind, java.util.function.Consumer<DepositItem> change) {
        Deposit current = deposit.getValue();
        if (current != null && index >= 0 && index < current.getItems().size()) {
            List<DepositItem> list = new ArrayList<>(current.getItems());
            DepositItem item = list.get(index).copy();
            change.accept(item);
            list.set(index, item);
            current.setItems(list);
            publish(current, rebind);
        }
    }

    /** Items always go out as a new list; the deposit goes out too when the whole screen must rebind. */
    private void publish(Deposit current, boolean rebind) {
        if (rebind || deposit.getValue() != current) {
            current.setUnchanged(false);
            set(deposit, current);
        }
        set(items, new ArrayList<>(current.getItems()));
    }

    public byte[] getItemImage(DepositItem item, DepositItem.RDCImageType type) {
        return item.getImage(type);
    }

    public LiveData<Deposit> getSubmitDeposit() {
        return submitDeposit;
    }

    public void setSubmitDeposit(Deposit submitted) {
        set(submitDeposit, submitted);
    }

    /** The deposit now lives on the server, whose history lists it; a new deposit takes its place. */
    public void saveDeposit(Deposit saved) {
        if (deposit.getValue() == saved) {
            set(deposit, null);
        }
    }

    public MutableLiveData<Integer> getHeldForReviewDepositCount() {
        return heldForReviewDepositCount;
    }

    public long getDepositId() {
        return depositId;
    }

    public void setDepositId(long id) {
        depositId = id;
    }

    public String getDepositDisposition() {
        return depositDisposition;
    }

    public void setDepositDisposition(String disposition) {
        depositDisposition = disposition;
    }

    public String getDepositDispositionMessage() {
        return depositDispositionMessage;
    }

    public void setDepositDispositionMessage(String message) {
        depositDispositionMessage = message;
    }

    private static <T> void set(MutableLiveData<T> data, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }
}
