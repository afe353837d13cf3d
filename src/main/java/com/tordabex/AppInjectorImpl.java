/*
 * Application-level injector built from an ApplicationContextModule; it keeps nothing from the
 * module, and inject does nothing. Builder requires a non-null module before build.
 */
package com.tordabex;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.Preconditions;

public final class AppInjectorImpl extends BaseAppInjector {

  public static Builder builder() {
    return new Builder();
  }

  private AppInjectorImpl(ApplicationContextModule applicationContextModule) {
  }

  @Override
  public void inject(AssistantApp assistantApp) {
  }

  public static final class Builder {
    private ApplicationContextModule component;

    private Builder() {
    }

    public Builder setComponent(ApplicationContextModule component) {
      // Rejects null at once instead of at build time.
      Preconditions.checkNotNull(component);
      this.component = component;
      return this;
    }

    public BaseAppInjector build() {
      // Throws if setComponent was never called, so build cannot return an injector without a
      // module.
      Preconditions.checkBuilderRequirement(component, ApplicationContextModule.class);
      return new AppInjectorImpl(component);
    }
  }
}
