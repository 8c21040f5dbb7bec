// Stand-in for Cobblemon's ShowdownActionResponse: an actor's choice for a turn, as a showdown string.
package com.cobblemon.mod.common.battles;

/**
 * No members here; Cobblemon's version turns each choice into its showdown string.
 */
public interface ShowdownActionResponse {
}
