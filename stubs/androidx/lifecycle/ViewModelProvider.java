// Stand-in for AndroidX's ViewModelProvider (lifecycle-viewmodel is served only as an AAR): keeps one ViewModel per
// owner and key in the owner's store, made by the given factory or by the class's no-argument constructor.
package androidx.lifecycle;

public class ViewModelProvider {
    private static final String DEFAULT_KEY = "androidx.lifecycle.ViewModelProvider.DefaultKey";
    private final ViewModelStore store;
    private final Factory factory;

    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    public static class NewInstanceFactory implements Factory {
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            try {
                return modelClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
    }

    public ViewModelProvider(ViewModelStoreOwner owner) {
        // This always uses NewInstanceFactory. AndroidX uses the owner's default factory when the
        // owner offers one.
        this(owner.getViewModelStore(), new NewInstanceFactory());
    }

    public ViewModelProvider(ViewModelStoreOwner owner, Factory factory) {
        this(owner.getViewModelStore(), factory);
    }

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        this.store = store;
        this.factory = factory;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        String name = modelClass.getCanonicalName();
        if (name == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        return get(DEFAULT_KEY + ":" + name, modelClass);
    }

    public <T extends ViewModel> T get(String key, Class<T> modelClass) {
        ViewModel existing = store.get(key);
        if (modelClass.isInstance(existing)) {
            return modelClass.cast(existing);
        }
        T viewModel = factory.create(modelClass);
        store.put(key, viewModel);
        return viewModel;
    }
}
