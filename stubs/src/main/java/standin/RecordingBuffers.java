// Stand-in host harness: a MultiBufferSource that records, per render type, the vertex positions drawn (posed).
package standin;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import org.joml.Vector3f;

public final class RecordingBuffers implements MultiBufferSource {
    private final Map<RenderType, List<Vector3f>> vertices = new LinkedHashMap<>();

    @Override
    public VertexConsumer getBuffer(RenderType type) {
        List<Vector3f> out = vertices.computeIfAbsent(type, t -> new ArrayList<>());
        return (pose, quad, r, g, b, a, light, overlay) -> {
            float[] v = quad.vertices();
            for (int i = 0; i < v.length; i += 3) out.add(pose.pose().transformPosition(new Vector3f(v[i], v[i + 1], v[i + 2])));
        };
    }

    /** The posed vertex positions drawn into the render type (4 per quad). */
    public List<Vector3f> vertices(RenderType type) { return vertices.getOrDefault(type, List.of()); }
}
