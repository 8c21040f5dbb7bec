// Stand-in for Cobblemon's ForcePassActionResponse: the actor passes this turn.
package com.cobblemon.mod.common.battles;

public class ForcePassActionResponse implements ShowdownActionResponse {
}
