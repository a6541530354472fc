/*
 * Describes AppModule to Dagger 1 at run time. The constructor declares the three injectable keys
 * and the module flags. getBindings then registers one binding per provider method, and each
 * binding forwards get() to the AppModule instance passed in. Keys are fully qualified type names
 * and must match the keys the graph looks up. Every binding is marked singleton and library, as on
 * AppModule.
 */
package com.renrivan.kickon;

import android.content.Context;

import com.google.gson.Gson;
import com.renrivan.kickon.bl.network.util.location.AppLocationManager;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * What dagger-compiler would generate for AppModule (Dagger 1 needs it at run time and the build
 * runs no annotation processors): the injectable types, the module flags and one binding per
 * @Provides method.
 */
public final class AppModule$$ModuleAdapter extends ModuleAdapter<AppModule> {
  /**
   * Entry-point keys in Dagger 1's "members/" form, one for each type in AppModule's injects list;
   * a renamed or moved class must be renamed here too.
   */
  private static final String[] INJECTS = { "members/android.content.Context", "members/com.google.gson.Gson",
      "members/com.renrivan.kickon.bl.network.util.location.AppLocationManager" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AppModule$$ModuleAdapter() {
    // The flags in order: overrides false; complete false, so dependencies may come from other
    // modules; library true, so bindings nobody injects are not reported.
    super(AppModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup bindings, AppModule module) {
    // The key is the plain type name, the same one each adapter passes to its super constructor,
    // so Injector's graph.get(Context.class) resolves to this binding.
    bindings.contributeProvidesBinding("android.content.Context", new ProvideAppContextProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.google.gson.Gson", new ProvideGsonProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.renrivan.kickon.bl.network.util.location.AppLocationManager",
        new ProvideLocationManagerProvidesAdapter(module));
  }

  public static final class ProvideAppContextProvidesAdapter extends ProvidesBinding<Context> {
    private final AppModule module;

    public ProvideAppContextProvidesAdapter(AppModule module) {
      // Arguments: the provided key, singleton scope, and the declaring module and method, which
      // identify where the binding comes from.
      super("android.content.Context", IS_SINGLETON, "com.renrivan.kickon.AppModule", "provideAppContext");
      this.module = module;
      // Marks the binding as library, so it not being injected anywhere is not an error; the other
      // two adapters do the same.
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Dagger wraps singleton bindings, so provideAppContext runs once per graph even though this
      // calls it directly.
      return module.provideAppContext();
    }
  }

  public static final class ProvideGsonProvidesAdapter extends ProvidesBinding<Gson> {
    private final AppModule module;

    public ProvideGsonProvidesAdapter(AppModule module) {
      super("com.google.gson.Gson", IS_SINGLETON, "com.renrivan.kickon.AppModule", "provideGson");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Gson get() {
      return module.provideGson();
    }
  }

  public static final class ProvideLocationManagerProvidesAdapter extends ProvidesBinding<AppLocationManager> {
    private final AppModule module;

    public ProvideLocationManagerProvidesAdapter(AppModule module) {
      super("com.renrivan.kickon.bl.network.util.location.AppLocationManager", IS_SINGLETON,
          "com.renrivan.kickon.AppModule", "provideLocationManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AppLocationManager get() {
      // provideLocationManager builds a new AppLocationManager on each call; only the singleton
      // scope keeps it to one per graph.
      return module.provideLocationManager();
    }
  }
}
