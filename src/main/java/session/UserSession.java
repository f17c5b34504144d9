package session;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;

import listeners.ImageProcessListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.mcw.McwStateEvent;

/**
 * The state of the signed-in session: the FI configuration, the requests waiting for NetworkService and their
 * listeners, the data containers the replies were read into, and the errors by request type.
 * f8.UserSession hands on to this one instance.
 */
public final class UserSession {

    private static final UserSession INSTANCE = new UserSession();

    private final Map<Long, BaseInfoObj> requests = new ConcurrentHashMap<>();
    private final Map<Long, NetworkEventListener> listeners = new ConcurrentHashMap<>();
    private final Map<String, Object> dataContainers = new ConcurrentHashMap<>();
    private final Map<Integer, ErrorDataContainer> errors = new ConcurrentHashMap<>();
    private volatile boolean resetAdapters;
    private volatile FIConfigurationDataContainer fiConfigurationDataContainer;
    private volatile boolean sessionAuthEnabled;
    private volatile String accessToken;
    private volatile int requestType;
    private volatile ImageProcessListener imageProcessListener;
    private volatile String userName;
    private volatile String userType;
    private volatile String switchedUserName;
    private volatile String switchedUserType;
    private volatile Boolean profileSwitched;
    private volatile String profileType;
    private volatile boolean bmaCustomer;
    private volatile String authId;
    private volatile String loginSessionInfo;
    private volatile McwStateEvent mcwState;
    private volatile String email;

    private UserSession() {
    }

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public FIConfigurationDataContainer getFiConfigurationDataContainer() {
        return fiConfigurationDataContainer;
    }

    public void setFiConfigurationDataContainer(FIConfigurationDataContainer container) {
        fiConfigurationDataContainer = container;
    }

    public boolean isSessionAuthEnabled() {
        return sessionAuthEnabled;
    }

    public void setSessionAuthEnabled(boolean enabled) {
        sessionAuthEnabled = enabled;
    }

    /** The bearer token of the signed-in user, sent with every bank request; null when signed out. */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    /** Whether a composite list keeps only the section adapter added last. */
    public boolean shouldResetAdapters() {
        return resetAdapters;
    }

    public void setResetAdapters(boolean resetAdapters) {
        this.resetAdapters = resetAdapters;
    }

    /** Queues a request for NetworkService, which takes it by its id. */
    public void addRequest(BaseInfoObj request, long requestId) {
        requests.put(requestId, request);
    }

    public BaseInfoObj takeRequest(long requestId) {
        return requests.remove(requestId);
    }

    public void registerListener(long requestId, NetworkEventListener listener) {
        listeners.put(requestId, listener);
    }

    public NetworkEventListener takeListener(long requestId) {
        return listeners.remove(requestId);
    }

    /** The container a reply was read into, by the container's class name. */
    public Object getDataContainer(String className) {
        return dataContainers.get(className);
    }

    public void setDataContainer(Object container) {
        dataContainers.put(container.getClass().getName(), container);
    }

    public void removeDataContainer(String className) {
        dataContainers.remove(className);
    }

    /** The error of the last failed request of this type, or null. */
    public ErrorDataContainer getError(int requestType) {
        return errors.get(requestType);
    }

    public ErrorDataContainer getErrorData(int requestType) {
        return getError(requestType);
    }

    public void setError(int requestType, ErrorDataContainer error) {
        if (error == null) {
            errors.remove(requestType);
        } else {
            errors.put(requestType, error);
        }
    }

    /** Receives the result of the check image processing that the camera started. */
    public ImageProcessListener getImageProcessListener() {
        return imageProcessListener;
    }

    public void setImageProcessListener(ImageProcessListener listener) {
        imageProcessListener = listener;
    }

    // The signed-in state of the shell: set by sign-in and logout, read by every signed-in screen.
    private volatile boolean loggedIn;
    private volatile boolean forceLogoutRequired;
    private volatile String customerId = "";
    private volatile boolean enrolled;
    private volatile boolean widgetHomeEnabled;
    private volatile boolean appLinkLaunch;

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isForceLogoutRequired() {
        return forceLogoutRequired;
    }

    public void setForceLogoutRequired(boolean required) {
        forceLogoutRequired = required;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public boolean isEnrolled() {
        return enrolled;
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    /** Whether the home screen is the accounts widget page ("MyAccounts.Widget") rather than the accounts list. */
    public boolean isWidgetHomeEnabled() {
        return widgetHomeEnabled;
    }

    public void setWidgetHomeEnabled(boolean enabled) {
        widgetHomeEnabled = enabled;
    }

    /** Whether the user is a business (BMA) user, whose accounts item is BMA_ACCOUNTS. */
    public boolean isBmaUser() {
        return bmaCustomer;
    }

    /** Marks the screens now opening as opened by an app link. */
    public void setAppLinkLaunch(boolean appLinkLaunch) {
        this.appLinkLaunch = appLinkLaunch;
    }

    /** Drops what the ended session loaded: its data containers, waiting requests and errors. */
    public void clearData() {
        dataContainers.clear();
        requests.clear();
        listeners.clear();
        errors.clear();
    }

    /** The user's email address, as bill pay gave it. */
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** The signed-in profile's type: "CONSUMER" or "BUSINESS". */
    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /** The user name of the linked profile switched to. */
    public String getSwitchedUserName() {
        return switchedUserName;
    }

    public void setSwitchedUserName(String switchedUserName) {
        this.switchedUserName = switchedUserName;
    }

    public String getSwitchedUserType() {
        return switchedUserType;
    }

    public void setSwitchedUserType(String switchedUserType) {
        this.switchedUserType = switchedUserType;
    }

    /** Null until a profile switch has been started or made. */
    public Boolean getProfileSwitched() {
        return profileSwitched;
    }

    public boolean isProfileSwitched() {
        return Boolean.TRUE.equals(profileSwitched);
    }

    public void setProfileSwitched(Boolean profileSwitched) {
        this.profileSwitched = profileSwitched;
    }

    /** The type of the active profile: "BUSINESS" or "CONSUMER". */
    public String getProfileType() {
        return profileType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    /** Signed in with the business (BMA) app's credentials. */
    public boolean isBmaCustomer() {
        return bmaCustomer;
    }

    public void setBmaCustomer(boolean bmaCustomer) {
        this.bmaCustomer = bmaCustomer;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    /** The session of the profile signed in first, kept while a linked profile is active. */
    public void setLoginSessionInfo(String loginSessionInfo) {
        this.loginSessionInfo = loginSessionInfo;
    }

    /** The step the cash withdrawal under way is at, and its error once it failed. */
    public McwStateEvent getMcwState() {
        return mcwState;
    }

    public void setMcwState(McwStateEvent state) {
        mcwState = state;
    }
}
