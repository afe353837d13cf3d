/*
 * Abstract base that AppInjectorImpl extends and that its Builder returns.
 */
package com.tordabex;

public abstract class BaseAppInjector implements AppInjector {
}
