package com.tordabex;

public final class AppInjectorImpl extends BaseAppInjector {

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The component is accepted but not kept, and inject leaves the app unchanged.
   */
  private AppInjectorImpl(f.a.a.a.b.a appComponentImpl) {
  }

  @Override
  public void inject(AssistantApp assistantApp) {
  }

  public static final class Builder {
    private f.a.a.a.b.a component;

    private Builder() {
    }

    public Builder setComponent(f.a.a.a.b.a component) {
      f.b.a.b(component);
      this.component = component;
      return this;
    }

    /**
     * Each call returns a new injector; the component is first checked against its class.
     */
    public BaseAppInjector build() {
      f.b.a.a(component, f.a.a.a.b.a.class);
      return new AppInjectorImpl(component);
    }
  }
}
