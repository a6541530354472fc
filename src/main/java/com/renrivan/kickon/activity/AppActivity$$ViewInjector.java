package com.renrivan.kickon.activity;

import butterknife.ButterKnife;

public class AppActivity$$ViewInjector {
  /**
   * AppActivity binds no views of its own, so any activity layout can be injected. Subclass
   * injectors call this first, as for every superclass.
   */
  public static void inject(ButterKnife.Finder finder, final AppActivity target, Object source) {
  }

  public static void reset(AppActivity target) {
  }
}
