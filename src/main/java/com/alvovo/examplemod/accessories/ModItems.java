/*
 * Creates one deferred item register under the alvovo namespace and declares eleven accessory
 * items on it, each built with a stack size of one. Each field is a DeferredItem handle that only
 * resolves to the real item after register has attached ITEMS to the mod event bus and the
 * registry event has fired. So register must be called during mod setup, before anything reads
 * these handles. The string passed with each item becomes its registry id, for example
 * alvovo:dadilvzhe, and renaming one changes the id that saved worlds refer to.
 */
package com.alvovo.examplemod.accessories;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("alvovo");

    /**
     * stacksTo(1) makes the charm unstackable. Every entry below follows the same pattern, so a
     * single item never stands for several accessories.
     */
    public static final DeferredItem<EarthTravelerCharm> DADI_LVZHE = ITEMS.registerItem("dadilvzhe", props -> new EarthTravelerCharm(props.stacksTo(1)));

    public static final DeferredItem<OceanTravelerCharm> HAIYANG_LVZHE = ITEMS.registerItem("haiyanglvzhe",
            props -> new OceanTravelerCharm(props.stacksTo(1)));

    public static final DeferredItem<HuanmanTravelerCharm> HUANMAN_LVZHE = ITEMS.registerItem("huanmanlvzhe",
            props -> new HuanmanTravelerCharm(props.stacksTo(1)));

    public static final DeferredItem<RideRewardCharm> LVZHE = ITEMS.registerItem("lvzhe",
            props -> new RideRewardCharm(props.stacksTo(1)));

    public static final DeferredItem<SkyTravelerCharm> TIANKONG_LVZHE = ITEMS.registerItem("tiankonglvzhe",
            props -> new SkyTravelerCharm(props.stacksTo(1)));

    public static final DeferredItem<DianxinCharm> DIANXIN_LVZHE = ITEMS.registerItem("dianxinlvzhe",
            props -> new DianxinCharm(props.stacksTo(1)));

    // Walker Rings
    public static final DeferredItem<OceanWalkerRing> HAIYANG_XINGZHE = ITEMS.registerItem("haiyangxingzhe",
            props -> new OceanWalkerRing(props.stacksTo(1)));
    public static final DeferredItem<SkyWalkerRing> TIANKONG_XINGZHE = ITEMS.registerItem("tiankongxingzhe",
            props -> new SkyWalkerRing(props.stacksTo(1)));
    public static final DeferredItem<EarthWalkerRing> DADI_XINGZHE = ITEMS.registerItem("dadixingzhe",
            props -> new EarthWalkerRing(props.stacksTo(1)));
    public static final DeferredItem<WalkerRing> XINGZHE = ITEMS.registerItem("xingzhe",
            props -> new WalkerRing(props.stacksTo(1)));

    public static final DeferredItem<RocketMask> HUOJIANDUIMIANZHAO = ITEMS.registerItem("huojianduimianzhao",
            props -> new RocketMask(props.stacksTo(1)));

    /** 把 DeferredRegister 挂到 mod 事件总线 */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
