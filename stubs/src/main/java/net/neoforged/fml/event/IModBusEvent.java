// Stand-in for FML's IModBusEvent: marker of the events that the mod bus accepts.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
