/*
 * Wires the whole component tree: Builder.build() makes one SingletonCImpl, which hands out
 * builders for activity-retained and service components; a retained component builds activity
 * components, which build fragment, view and ViewModel components, and a fragment component builds
 * views tied to it. Each child keeps references to its ancestors so lookups can climb to the
 * singleton. SingletonCImpl holds the real bindings: DoubleCheck-wrapped providers whose
 * SwitchingProvider resolves id 1 to an AccountApi over an OkHttp client and id 0 to a
 * UserRepository built from that API. ServiceCImpl reads that repository to inject StartupService.
 */
package saas.ott.smarttv;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;


import di.AccountRepositoryModule;
import di.NetworkModule;

import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

import saas.ott.smarttv.repo.UserRepository;
import saas.ott.smarttv.ui.login.keyclock.AccountApi;
import saas.ott.smarttv.ui.login.keyclock.HeaderInterceptorAccount;
import saas.ott.smarttv.ui.login.keyclock.StartupService;
import saas.ott.smarttv.ui.login.keyclock.StartupService_MembersInjector;

public abstract class DaggerAppComponent {
  /**
   * Each call returns a new builder, and each build() on it makes an independent singleton graph.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * The module is only null-checked and then dropped; nothing in this graph reads the
     * application context through it.
     */
    @Deprecated
    public Builder applicationContextModule(dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModule) {
      Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * No module is required, so build() works without applicationContextModule; each call creates
     * a new SingletonCImpl with its own providers.
     */
    public BaseSingletonComponent build() {
      return new SingletonCImpl();
    }

    private Builder() {
    }
  }

  /**
   * Collects the Activity for one activity component; the singleton and retained parents are fixed
   * at construction by ActivityRetainedCImpl.
   */
  private static final class ActivityCBuilder implements BaseActivityComponent.ActivityComponentBuilderBase {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity arg0) {
      // checkNotNull throws NullPointerException at once on null, so a bad argument surfaces here
      // rather than at build().
      this.activity = Preconditions.checkNotNull(arg0);
      return this;
    }

    @Override
    public BaseActivityComponent build() {
      // Throws IllegalStateException if activity() was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

    /**
     * The Activity is checked by the builder but not stored; no binding in this class reads it. It
     * passes its own parents on to each child builder.
     */
    private static final class ActivityCImpl extends BaseActivityComponent {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      /**
       * Self-reference passed to child builders as their activity parent.
       */
      private final ActivityCImpl activityCImpl = this;

      private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                            Activity activityParam) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }

      @Override
      public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
      }

      @Override
      public dagger.hilt.android.internal.builders.ViewComponentBuilder viewComponentBuilder() {
        return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
      }

      @Override
      public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Builds the internal factory from an empty ImmutableMap and a fresh ViewModel builder
        // over the same singleton and retained parents; FragmentCImpl delegates here, so fragments
        // get the same setup.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
            ImmutableMap.of(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
      }

      @Override
      public dagger.hilt.android.internal.builders.ViewModelComponentBuilder getViewModelComponentBuilder() {
        // Fresh builder per call; the ViewModel component it makes skips the activity level and
        // links straight to the retained component.
        return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
      }

  @Override
  public Map<Class<?>, Boolean> getViewModelKeys() {
    // Empty: no ViewModel classes are registered, matching ViewModelCImpl's empty maps.
    return ImmutableMap.of();
  }
}

  /**
   * Collects the Fragment for one fragment component under a given activity component.
   */
  private static final class FragmentCBuilder implements BaseFragmentComponent.FragmentComponentBuilderBase {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment arg0) {
      this.fragment = Preconditions.checkNotNull(arg0);
      return this;
    }

    @Override
    public BaseFragmentComponent build() {
      // Throws IllegalStateException when fragment() was not called first.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

    /**
     * Like ActivityCImpl, it validates the Fragment through its builder but does not keep it.
     */
    private static final class FragmentCImpl extends BaseFragmentComponent {
      private final SingletonCImpl singletonCImpl;

      private final ActivityCImpl activityCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final FragmentCImpl fragmentCImpl = this;

      private FragmentCImpl(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
          Fragment fragmentParam) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
      }

      @Override
      public dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
        // Passes all three ancestors plus this fragment component, so the view component can reach
        // every enclosing scope.
        return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
      }

      @Override
      public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Delegates so a fragment gets the same kind of factory as its activity, with no
        // fragment-level ViewModel bindings.
        return activityCImpl.getHiltInternalFactoryFactory();
      }
    }

  /**
   * Builds view components attached to an activity rather than a fragment; the View is mandatory.
   */
  private static final class ViewCBuilder implements BaseViewComponent.ViewComponentBuilderBase {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View arg0) {
      this.view = Preconditions.checkNotNull(arg0);
      return this;
    }

    @Override
    public BaseViewComponent build() {
      // Throws IllegalStateException if view() was not called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

    /**
     * Holds only its ancestor references and exposes no bindings of its own.
     */
    private static final class ViewCImpl extends BaseViewComponent {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final ViewCImpl viewCImpl = this;

      private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ActivityCImpl activityCImpl, View viewParam) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
      }
    }

  /**
   * Same as ViewCBuilder but also carries the enclosing fragment component.
   */
  private static final class ViewWithFragmentCBuilder implements BaseViewWithFragmentComponent.ViewWithFragmentComponentBuilderBase {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View arg0) {
      this.view = Preconditions.checkNotNull(arg0);
      return this;
    }

    @Override
    public BaseViewWithFragmentComponent build() {
      // Same requirement as ViewCBuilder.build(): view() must run first.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

    /**
     * Keeps the fragment component alongside the activity chain and exposes no bindings of its
     * own.
     */
    private static final class ViewWithFragmentCImpl extends BaseViewWithFragmentComponent {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final FragmentCImpl fragmentCImpl;

      private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

      private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
          FragmentCImpl fragmentCImpl, View viewParam) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.fragmentCImpl = fragmentCImpl;
      }
    }

  /**
   * Both savedStateHandle() and viewModelLifecycle() must be called, in any order, before build().
   */
  private static final class ViewModelCBuilder implements BaseViewModelComponent.ViewModelComponentBuilderBase {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private dagger.hilt.android.ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(dagger.hilt.android.ViewModelLifecycle arg0) {
      this.viewModelLifecycle = Preconditions.checkNotNull(arg0);
      return this;
    }

    @Override
    public BaseViewModelComponent build() {
      // Checked in this order, so when both are missing the error names SavedStateHandle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, dagger.hilt.android.ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

    /**
     * Receives the handle and lifecycle but keeps neither; both of its maps are empty, so no
     * ViewModel is found through it.
     */
    private static final class ViewModelCImpl extends BaseViewModelComponent {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl = this;

      private ViewModelCImpl(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
          dagger.hilt.android.ViewModelLifecycle viewModelLifecycleParam) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }

      @Override
      public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        return ImmutableMap.of();
      }

      @Override
      public Map<Class<?>, javax.inject.Provider<androidx.lifecycle.ViewModel>> getHiltViewModelMap() {
        return ImmutableMap.of();
      }

    }

  /**
   * Reached from SingletonCImpl.retainedComponentBuilder(); the holder is null-checked in the
   * setter and required again at build().
   */
  private static final class ActivityRetainedCBuilder implements BaseActivityRetainedComponent.ActivityRetainedComponentBuilderBase {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(holder);
      return this;
    }

    @Override
    public BaseActivityRetainedComponent build() {
      // Throws if savedStateHandleHolder() was never called before build().
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

    /**
     * The holder is passed into initialize() but not stored, and the lifecycle is created lazily,
     * once per instance.
     */
    private static final class ActivityRetainedCImpl extends BaseActivityRetainedComponent {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl = this;

      private Provider provideActivityRetainedLifecycleProvider;

      private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
          SavedStateHandleHolder savedStateHandleHolderParam) {
        this.singletonCImpl = singletonCImpl;

        // Runs in the constructor so the provider exists before any accessor can be called.
        initialize(savedStateHandleHolderParam);

      }

      @SuppressWarnings("unchecked")
      private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
        // DoubleCheck memoizes the SwitchingProvider, so every getActivityRetainedLifecycle() call
        // on this instance returns the object made on the first call.
        this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider(singletonCImpl, activityRetainedCImpl, 0));
      }

      @Override
      public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
        return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
      }

      @Override
      public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        // The cast is needed because the provider field is a raw Provider.
        return (dagger.hilt.android.ActivityRetainedLifecycle) provideActivityRetainedLifecycleProvider.get();
      }

        /**
         * Dispatches on a fixed id to one binding; only id 0 exists at this level.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
          private final SingletonCImpl singletonCImpl;

          private final ActivityRetainedCImpl activityRetainedCImpl;

          private final int id;

          SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
              int id) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.id = id;
          }

          @SuppressWarnings("unchecked")
          @Override
          public T get() {
            switch (id) {
              case 0: // activity-retained lifecycle
              return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

              // Any other id is a wiring error, reported as an AssertionError carrying the id.
              default: throw new AssertionError(id);
            }
          }
        }
    }

    /**
     * Collects the Service for one service component; build() throws IllegalStateException if
     * service() was skipped.
     */
    private static final class ServiceCBuilder implements BaseServiceComponent.ServiceComponentBuilderBase {
      private final SingletonCImpl singletonCImpl;

      private Service service;

      private ServiceCBuilder(SingletonCImpl singletonCImpl) {
        this.singletonCImpl = singletonCImpl;
      }

      @Override
      public ServiceCBuilder service(Service arg0) {
        this.service = Preconditions.checkNotNull(arg0);
        return this;
      }

      @Override
      public BaseServiceComponent build() {
        Preconditions.checkBuilderRequirement(service, Service.class);
        return new ServiceCImpl(singletonCImpl, service);
      }
    }

    /**
     * Service component whose only member injection is for StartupService.
     */
    private static final class ServiceCImpl extends BaseServiceComponent {
      private final SingletonCImpl singletonCImpl;

      private final ServiceCImpl serviceCImpl = this;

      private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
        this.singletonCImpl = singletonCImpl;
      }

      @Override
      public void injectStartupService(StartupService arg0) {
        // Delegates to the helper that sets the fields and returns the same instance.
        injectStartupService2(arg0);
      }

      private StartupService injectStartupService2(StartupService instance) {
        // The repository comes from the singleton's DoubleCheck provider, so each StartupService
        // gets the same UserRepository, and the first call may build the AccountApi and HTTP
        // client as well.
        StartupService_MembersInjector.injectSetUserRepo(instance, (UserRepository) SingletonCImpl.getUserRepoProvider(singletonCImpl).get());
        return instance;
      }
    }

    /**
     * Root component: both providers are created in initialize() from the constructor, before any
     * child builder can use them.
     */
    private static final class SingletonCImpl extends BaseSingletonComponent {
      private final SingletonCImpl singletonCImpl = this;

      private Provider provideLoginApiProvider;

      private Provider provideUserRepoProvider;

      private SingletonCImpl() {

        initialize();

      }

      /**
       * These static accessors let the nested SwitchingProvider and ServiceCImpl read a given
       * instance's private state.
       */
      static Provider getLoginApiProvider(SingletonCImpl singletonCImpl) {
        return singletonCImpl.provideLoginApiProvider;
      }

      static Provider getUserRepoProvider(SingletonCImpl singletonCImpl) {
        return singletonCImpl.provideUserRepoProvider;
      }

      /**
       * Builds a new OkHttpClient on each call; it is reached only from the AccountApi binding,
       * which is memoized, so one client is made per singleton.
       */
      static OkHttpClient getNamedOkHttpClient(SingletonCImpl singletonCImpl) {
        return singletonCImpl.namedOkHttpClient();
      }

      @SuppressWarnings("unchecked")
      private void initialize() {
        // The order of these two assignments does not matter: the wrappers are lazy, and the
        // repository binding reads provideLoginApiProvider only on its first get().
        this.provideLoginApiProvider = DoubleCheck.provider(new SwitchingProvider(singletonCImpl, 1));
        this.provideUserRepoProvider = DoubleCheck.provider(new SwitchingProvider(singletonCImpl, 0));

      }

      private OkHttpClient namedOkHttpClient() {
        // Each interceptor and the authenticator come from NetworkModule except
        // HeaderInterceptorAccount, which is created with new on every call; the argument order
        // must match provideHttpClient's parameters.
        return NetworkModule.INSTANCE.provideHttpClient(NetworkModule.INSTANCE.provideLoggingInterceptor(), NetworkModule.INSTANCE.provideCurlInterceptor(), NetworkModule.INSTANCE.provideProfilerInterceptor(), NetworkModule.INSTANCE.provideStethoInterceptor(), new HeaderInterceptorAccount(), NetworkModule.INSTANCE.provideTokenAuthenticator(), NetworkModule.INSTANCE.provideRetryInterceptor());
      }

      @Override
      public Set<Boolean> getDisableFragmentGetContextFix() {
        return ImmutableSet.of();
      }

      @Override
      public void injectMainApplication(MainApplication arg0) {
      }

      @Override
      public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // A fresh retained builder per call; each retained component built from it shares this
        // singleton's providers.
        return new ActivityRetainedCBuilder(singletonCImpl);
      }

      @Override
      public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
        // A fresh service builder per call, tied to this singleton.
        return new ServiceCBuilder(singletonCImpl);
      }

        /**
         * Maps ids to singleton bindings: 0 builds the UserRepository from the memoized
         * AccountApi, 1 builds the AccountApi from a new HTTP client. So the first get() for id 0
         * resolves id 1 inside it.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
          private final SingletonCImpl singletonCImpl;

          private final int id;

          SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
            this.singletonCImpl = singletonCImpl;
            this.id = id;
          }

          @SuppressWarnings("unchecked")
          @Override
          public T get() {
            switch (id) {
              case 0: // UserRepository
              return (T) AccountRepositoryModule.INSTANCE.provideAccountRepository((AccountApi) SingletonCImpl.getLoginApiProvider(singletonCImpl).get());

              case 1: // AccountApi
              return (T) NetworkModule.INSTANCE.provideAccountApi(SingletonCImpl.getNamedOkHttpClient(singletonCImpl));

              // Only ids 0 and 1 are wired in initialize(); any other signals a wiring error.
              default: throw new AssertionError(id);
            }
          }
        }
      }
    }
