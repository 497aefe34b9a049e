/*
 * Keeps the album load settings for each session key in a static map that is shared under two
 * names. It also keeps a matching SelectionManager in SelectionManager.managerMap. register and
 * unregister update both maps together, so a key must be unregistered to drop both of its entries.
 */
package belvivo.sdk.ui.photopicker;

import belvivo.sdk.ui.photopicker.config.AlbumLoadConfig;
import belvivo.sdk.ui.photopicker.manager.SelectionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次选图会话（key）的设置；register 同时为该 key 建立 SelectionManager。
 * configs 与 registryMap 是同一组登记（两处调用方各用一个名字）。
 */
public class AlbumConfigRegistry {

    public static final Map<String, AlbumConfigRegistry> configs = new HashMap<>();
    /**
     * An alias of configs, not a copy, so a write through either name is seen through the other.
     */
    public static final Map<String, AlbumConfigRegistry> registryMap = configs;

    private final AlbumLoadConfig loadConfig;

    public AlbumConfigRegistry(AlbumLoadConfig loadConfig) {
        this.loadConfig = loadConfig;
    }

    public static AlbumConfigRegistry register(String key, AlbumLoadConfig config) {
        AlbumConfigRegistry registry = new AlbumConfigRegistry(config);
        // Registering a key that already exists replaces both its settings and its
        // SelectionManager, so the earlier picks are lost.
        configs.put(key, registry);
        SelectionManager.managerMap.put(key, new SelectionManager(config));
        return registry;
    }

    public static void unregister(String key) {
        configs.remove(key);
        SelectionManager.managerMap.remove(key);
    }

    public AlbumLoadConfig getLoadConfig() {
        return loadConfig;
    }

    /**
     * Returns the same object as getLoadConfig.
     */
    public AlbumLoadConfig getAlbumLoadConfig() {
        return loadConfig;
    }
}
