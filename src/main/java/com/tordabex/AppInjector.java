package com.tordabex;

/**
 * Built by AppInjectorImpl and applied to the app once, in ComponentApplication.onCreate.
 */
public interface AppInjector {
  /**
   * Injects dependencies into the supplied {@link AssistantApp}.
   */
  void inject(AssistantApp assistantApp);
}
