#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform vec2 u_resolution;

// Darkens the screen's edges.
void main() {
    vec4 color = v_color * texture2D(u_texture, v_texCoords);
    float distanceFromCentre = distance(gl_FragCoord.xy / u_resolution, vec2(0.5));
    color.rgb *= 1.0 - 0.6 * smoothstep(0.4, 0.75, distanceFromCentre);
    gl_FragColor = color;
}
