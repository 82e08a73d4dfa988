/*
 * Declares the single hook that injects dependencies into an existing MainActivity instance.
 */
package com.solvevex.presentation;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
