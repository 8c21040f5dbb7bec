// Stand-in for FML's common setup event: fired on the mod bus after registration and config loading.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
