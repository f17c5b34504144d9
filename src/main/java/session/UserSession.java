package session;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;

import listeners.ImageProcessListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
    private volatile FIConfigurationDataContainer fiConfigurationDataContainer;
    private volatile boolean sessionAuthEnabled;
    private volatile String accessToken;
    private volatile int requestType;
    private volatile ImageProcessListener imageProcessListener;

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
}
