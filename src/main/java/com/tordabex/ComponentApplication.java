/*
 * Application base that builds its injector on demand through Hilt's ApplicationComponentManager.
 * In onCreate it injects the app before Application.onCreate runs.
 */
package com.tordabex;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class ComponentApplication extends Application implements GeneratedComponentManager<Object> {

  /**
   * The supplier builds AppInjectorImpl with an ApplicationContextModule wrapping this
   * application; the manager calls it when generatedComponent is first requested.
   */
  private final ApplicationComponentManager componentManagerField = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      AppInjectorImpl.Builder builder = AppInjectorImpl.builder();
      builder.setComponent(new ApplicationContextModule(ComponentApplication.this));
      return builder.build();
    }
  });

  public GeneratedComponentManager<Object> componentManager() {
    return componentManagerHolder();
  }

  public final Object generatedComponent() {
    return componentManagerHolder().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // This is a known unsafe cast, but is safe in the only correct use case:
    // AssistantApp extends ComponentApplication
    AppInjector appInjector = (AppInjector) generatedComponent();
    // Runs before super.onCreate, so injection is done by the time AssistantApp's own
    // super.onCreate call returns.
    appInjector.inject(UnsafeCasts.<AssistantApp>unsafeCast(this));
    super.onCreate();
  }

  public final ApplicationComponentManager componentManagerHolder() {
    return componentManagerField;
  }
}
