#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
varying vec2 v_world;
uniform sampler2D u_texture;
uniform sampler2D u_mask;
uniform vec2 worldMaskSize;
uniform vec2 worldMaskPos;
uniform float aimAngle;
uniform vec2 u_resolution;

// Draws the texture (the blurred map) everywhere but where the aim mask, turned by aimAngle about its centre, is opaque.
void main() {
    vec2 offset = v_world - (worldMaskPos + worldMaskSize * 0.5);
    vec2 local = vec2(offset.x * cos(aimAngle) + offset.y * sin(aimAngle), offset.y * cos(aimAngle) - offset.x * sin(aimAngle));
    vec2 maskCoords = local / worldMaskSize + 0.5;
    float inside = step(0.0, maskCoords.x) * step(maskCoords.x, 1.0) * step(0.0, maskCoords.y) * step(maskCoords.y, 1.0);
    float clear = texture2D(u_mask, maskCoords).a * inside;
    vec4 color = v_color * texture2D(u_texture, v_texCoords);
    gl_FragColor = vec4(color.rgb, color.a * (1.0 - clear));
}
