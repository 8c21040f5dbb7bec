// Stand-in mixin service bootstrap: names the stand-in's MixinService to the Mixin library.
package standin.agent;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public class MixinServiceBootstrap implements IMixinServiceBootstrap {
    @Override
    public String getName() {
        return "standin";
    }

    @Override
    public String getServiceClassName() {
        return "standin.agent.MixinService";
    }

    @Override
    public void bootstrap() {
    }
}
