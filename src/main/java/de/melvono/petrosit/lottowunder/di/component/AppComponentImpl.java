/*
 * Wires the application's object graph by hand. A Builder collects three modules, initialize()
 * chains module-backed factories into memoizing providers, and members injectors draw from those
 * providers when a splash screen or profile fragment is injected. Objects run from Application to
 * cache and preferences, then to the HTTP client, Retrofit, the API service and the repository;
 * each is built on its first get() and reused afterwards. A nested per-activity component adds
 * activity, fragment manager and navigator providers and borrows this component's preferences
 * provider.
 */
package de.melvono.petrosit.lottowunder.di.component;

import android.app.Application;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.melvono.petrosit.lottowunder.api.LottoApi;
import de.melvono.petrosit.lottowunder.api.LottoRepository;
import de.melvono.petrosit.lottowunder.di.module.ActivityModule;
import de.melvono.petrosit.lottowunder.di.module.ActivityProvider;
import de.melvono.petrosit.lottowunder.di.module.ApiModule;
import de.melvono.petrosit.lottowunder.di.module.ApiRepositoryProvider;
import de.melvono.petrosit.lottowunder.di.module.ApiServiceProvider;
import de.melvono.petrosit.lottowunder.di.module.ApplicationProvider;
import de.melvono.petrosit.lottowunder.di.module.AppModule;
import de.melvono.petrosit.lottowunder.di.module.CacheProvider;
import de.melvono.petrosit.lottowunder.di.module.FragmentManagerProvider;
import de.melvono.petrosit.lottowunder.di.module.FragmentNavigatorProvider;
import de.melvono.petrosit.lottowunder.di.module.OkHttpClientProvider;
import de.melvono.petrosit.lottowunder.di.module.PreferencesModule;
import de.melvono.petrosit.lottowunder.di.module.PreferencesProvider;
import de.melvono.petrosit.lottowunder.di.module.RetrofitProvider;
import de.melvono.petrosit.lottowunder.ui.activity.ControllerActivity;
import de.melvono.petrosit.lottowunder.ui.activity.ControllerActivityMembersInjector;
import de.melvono.petrosit.lottowunder.ui.activity.SplashScreenActivity;
import de.melvono.petrosit.lottowunder.ui.activity.SplashScreenActivityMembersInjector;
import de.melvono.petrosit.lottowunder.ui.fragment.BaseProfileFragment;
import de.melvono.petrosit.lottowunder.ui.fragment.BaseProfileFragmentInjector;
import de.melvono.petrosit.lottowunder.ui.fragment.Navigator;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent {
  /**
   * Each provider field is set once in initialize() and wrapped by DoubleCheck, so one component
   * builds each object at most once, thread-safely.
   */
  private Provider<Application> applicationProvider;

  private Provider<okhttp3.Cache> cacheProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<LottoApi> apiServiceProvider;

  private Provider<LottoRepository> apiRepositoryProvider;

  /**
   * Injectors receive providers rather than objects, so they share the same memoized repository
   * and preferences.
   */
  private MembersInjector<SplashScreenActivity> splashScreenInjector;

  private MembersInjector<BaseProfileFragment> baseFragmentInjector;

  /**
   * Reached only through Builder.build(), which has already required appModule and filled in the
   * default modules.
   */
  private AppComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters because each create() reads providers set on earlier lines. A
   * provider that is still null here would slip past the factory asserts when assertions are off.
   * Nothing is constructed yet; objects appear on the first get().
   */
  private void initialize(final Builder builder) {
    this.applicationProvider = DoubleCheck.provider(ApplicationProvider.create(builder.appModule));
    this.cacheProvider = DoubleCheck.provider(CacheProvider.create(builder.apiModule, applicationProvider));
    this.sharedPreferencesProvider =
        DoubleCheck.provider(PreferencesProvider.create(builder.preferencesModule, applicationProvider));
    this.okHttpClientProvider =
        DoubleCheck.provider(
            OkHttpClientProvider.create(
                builder.apiModule, applicationProvider, cacheProvider, sharedPreferencesProvider));
    this.retrofitProvider =
        DoubleCheck.provider(RetrofitProvider.create(builder.apiModule, okHttpClientProvider));
    this.apiServiceProvider =
        DoubleCheck.provider(ApiServiceProvider.create(builder.apiModule, retrofitProvider));
    this.apiRepositoryProvider =
        DoubleCheck.provider(ApiRepositoryProvider.create(builder.apiModule, apiServiceProvider));
    this.splashScreenInjector =
        SplashScreenActivityMembersInjector.create(
            apiRepositoryProvider, sharedPreferencesProvider);
    this.baseFragmentInjector =
        BaseProfileFragmentInjector.create(apiRepositoryProvider, sharedPreferencesProvider);
  }

  /**
   * Each call makes a new child, so activity, fragment manager and navigator are cached per child,
   * not app-wide. A null module throws NullPointerException in the child constructor.
   */
  @Override
  public ActivityComponent createActivityComponent(ActivityModule activityModule) {
    return new ActivityComponentImpl(activityModule);
  }

  @Override
  public void injectSplashScreen(SplashScreenActivity activity) {
    splashScreenInjector.injectMembers(activity);
  }

  @Override
  public void injectBaseFragment(BaseProfileFragment parentFragment) {
    baseFragmentInjector.injectMembers(parentFragment);
  }

  /**
   * Inner class, not static, so it can reach the enclosing component's preferences provider.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    private Provider<AppCompatActivity> activityProvider;

    private Provider<FragmentManager> fragmentManagerProvider;

    private Provider<Navigator> fragmentNavigatorProvider;

    private MembersInjector<ControllerActivity> controllerActivityInjector;

    private final ActivityModule activityModule;

    private ActivityComponentImpl(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Memoized first because both the fragment manager and navigator factories read the
      // activity.
      this.activityProvider = DoubleCheck.provider(ActivityProvider.create(activityModule));
      this.fragmentManagerProvider =
          DoubleCheck.provider(FragmentManagerProvider.create(activityModule, activityProvider));
      this.fragmentNavigatorProvider =
          DoubleCheck.provider(
              FragmentNavigatorProvider.create(
                  activityModule, activityProvider, fragmentManagerProvider));
      // The navigator comes from this child and the preferences from the parent, so all activities
      // share one SharedPreferences instance.
      this.controllerActivityInjector =
          ControllerActivityMembersInjector.create(
              fragmentNavigatorProvider, AppComponentImpl.this.sharedPreferencesProvider);
    }

    @Override
    public void injectControllerActivity(ControllerActivity controllerActivity) {
      controllerActivityInjector.injectMembers(controllerActivity);
    }
  }

  /**
   * Only AppModule has no default; the other two modules are created with no-argument constructors
   * when unset.
   */
  public static final class Builder {
    private AppModule appModule;

    private ApiModule apiModule;

    private PreferencesModule preferencesModule;

    private Builder() {}

    /**
     * Throws IllegalStateException when setAppModule was never called. Defaults are stored in the
     * builder, so repeated build() calls reuse those module objects while each returns a new
     * component with its own caches.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (preferencesModule == null) {
        this.preferencesModule = new PreferencesModule();
      }
      return new AppComponentImpl(this);
    }

    /**
     * Setters reject null at once through checkNotNull and return this for chaining.
     */
    public Builder setApiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder setAppModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder setPreferencesModule(PreferencesModule preferencesModule) {
      this.preferencesModule = Preconditions.checkNotNull(preferencesModule);
      return this;
    }
  }
}
