package com.tordabex;

import android.app.Application;

import androidx.annotation.CallSuper;

abstract class ComponentApplication extends Application implements f.a.b.a {

  /**
   * The supplier wraps this application in a new component and builds an injector from it when the
   * manager asks for one.
   */
  private final f.a.a.a.a.a componentManagerField = new f.a.a.a.a.a(new f.a.a.a.a.b_2() {
    @Override
    public Object get() {
      AppInjectorImpl.Builder builder = AppInjectorImpl.builder();
      builder.setComponent(new f.a.a.a.b.a(com.tordabex.ComponentApplication.this));
      return builder.build();
    }
  });

  public f.a.b.a componentManager() {
    return componentManagerHolder();
  }

  public final Object generatedComponent() {
    return componentManagerHolder().a();
  }

  /**
   * Injection happens before Application.onCreate, so a subclass that calls super.onCreate first
   * already has injected state.
   */
  @CallSuper
  @Override
  public void onCreate() {
    // This is a known unsafe cast, but is safe in the only correct use case:
    // AssistantApp extends ComponentApplication
    AppInjector appInjector = (AppInjector) generatedComponent();
    f.a.b.b_2.a(this);
    appInjector.inject((AssistantApp) this);
    super.onCreate();
  }

  public final f.a.a.a.a.a componentManagerHolder() {
    return componentManagerField;
  }
}
