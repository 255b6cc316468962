#!/usr/bin/env python3
"""Writes the two placeholder map files that MapParser reads (src/main/assets/res/maps/...).

The floors come from the bots' hard-coded waypoint graphs (NavGraphLevel for bomb_canyon,
JumpGraphRegion for gts_gantown): a bot's centre stands FEET above its floor, so every pair of
waypoints that bots walk between (both ways, or one way uphill) gets one box whose top edge runs
FEET under the line between them, and a floor that ends at a waypoint runs on EXT past it; other
waypoints get a pad. Drops (one-way walks down) and jumps need open space, not floor. The ends,
steps, areas, the cart's pit and the control point indicator are set by hand below, where the
bots' jumps and the doors need them. Map units are 0.1 per pixel; TMX y runs downward.
Run from the repository root: python3 tools/make_maps.py
"""
import math
import re

SRC = 'src/main/java/unnamed/'
OUT = 'src/main/assets/res/maps/'
FEET = 0.95
THICK = 0.4
EXT = 0.5


def load_graph(java):
    src = open(SRC + java).read()
    nodes = {int(m[0]): (float(m[1]), float(m[2]))
             for m in re.findall(r'addWaypoint\((\d+),\s*([\d.]+)[fF],\s*([\d.]+)[fF]\)', src)}
    edges = {}
    for a, b, there, back in re.findall(r'connectWith\((\d+),\s*(\d+),\s*(?:\w+\.)?(\w+),\s*(?:\w+\.)?(\w+)\)', src):
        edges[int(a), int(b)] = there
        edges[int(b), int(a)] = back
    for a, b, there in re.findall(r'\bconnect\((\d+),\s*(\d+),\s*(?:\w+\.)?(\w+)\)', src):
        edges[int(a), int(b)] = there
    return nodes, edges


def floors(nodes, edges, ends, lower={}, cut=(), thin=(), bends={}):
    """Top edges (x1, y1, x2, y2) of the floor boxes. ends: {(node, side): run} overrides EXT;
    lower: {node: depth} puts that waypoint's floor deeper, where a jump up to it would fall short;
    cut: walk pairs that a step parts (bots jump up it when they stick, as PathFollower does);
    thin: waypoints whose pad is a thin plank, for the jumps that pass under it;
    bends: {(a, b): (x, c)} bends the floor between a and b at x to the level of c's floor."""
    nodes = {n: (x, y - lower.get(n, 0)) for n, (x, y) in nodes.items()}
    # walked both ways, or walked up (a one-way walk down is a drop and needs open space instead)
    pairs = {tuple(sorted((a, b))) for (a, b), t in edges.items()
             if t == 'Walk' and (edges.get((b, a)) == 'Walk' or nodes[b][1] > nodes[a][1] + 0.3)}
    x = lambda n: nodes[n][0]
    # a pair with a third waypoint between them, walkable to both, is already covered by the other two
    spanned = {(a, b) for a, b in pairs for c in nodes
               if min(x(a), x(b)) < x(c) < max(x(a), x(b)) and tuple(sorted((a, c))) in pairs and tuple(sorted((b, c))) in pairs}
    tops = []
    sides = set()
    for a, b in sorted(pairs - spanned - set(cut)):
        if x(a) > x(b):
            a, b = b, a
        points = [(x(a), nodes[a][1] - FEET), (x(b), nodes[b][1] - FEET)]
        if (a, b) in bends:
            points.insert(1, (bends[a, b][0], nodes[bends[a, b][1]][1] - FEET))
        tops += [(p + q + (THICK,)) for p, q in zip(points, points[1:])]
        sides |= {(a, 1), (b, -1)}
    for n, (nx, ny) in nodes.items():
        for side in (-1, 1):
            run = ends.get((n, side), 0 if (n, side) in sides else EXT)
            if run:
                tops.append((min(nx, nx + side * run), ny - FEET, max(nx, nx + side * run), ny - FEET,
                             0.1 if n in thin else THICK))
    return tops


def tmx(path, width, height, tops, boxes, areas, properties=()):
    """width, height in 10 px tiles; tops as from floors() (x1, y1, x2, y2, thickness); boxes and areas
    (x, y, w, h) in units, y up."""
    px = lambda v: '%g' % round(v * 10, 2)
    lines = ['<?xml version="1.0" encoding="UTF-8"?>',
             '<map version="1.0" orientation="orthogonal" width="%d" height="%d" tilewidth="10" tileheight="10">' % (width, height)]
    if properties:
        lines.append(' <properties>')
        lines += ['  <property name="%s" value="%s"/>' % (k, px(v)) for k, v in properties]
        lines.append(' </properties>')
    lines.append(' <objectgroup name="collisions">')
    for x1, y1, x2, y2, thick in tops:
        angle = -math.degrees(math.atan2(y2 - y1, x2 - x1))
        rotation = ' rotation="%g"' % round(angle, 3) if round(angle, 3) else ''
        lines.append('  <object x="%s" y="%s" width="%s" height="%s"%s/>'
                     % (px(x1), px(height - y1), px(math.hypot(x2 - x1, y2 - y1)), px(thick), rotation))
    for x, y, w, h in boxes:
        lines.append('  <object x="%s" y="%s" width="%s" height="%s"/>' % (px(x), px(height - y - h), px(w), px(h)))
    lines.append(' </objectgroup>')
    lines.append(' <objectgroup name="areas">')
    for name, (x, y, w, h) in areas:
        lines.append('  <object name="%s" x="%s" y="%s" width="%s" height="%s"/>' % (name, px(x), px(height - y - h), px(w), px(h)))
    lines += [' </objectgroup>', '</map>', '']
    open(OUT + path, 'w').write('\n'.join(lines))


# bomb_canyon: red (team 2) room left of the door at x 7.7, blu (team 1) room between the doors at
# x 88.05 and 96.95. Team 2 pushes the cart right from its start (15.3, 19), on level ground, off
# the ledge past waypoint 23 into the pit (waypoints 23 and 24 are joined by jumps only); it rolls
# down to the explosion point (99.2, 2.3). The blu room ends short of the ramp, so the cart passes.
nodes, edges = load_graph('NavGraphLevel.java')
tmx('bomb_canyon/bomb_canyon.tmx', 116, 34,
    floors(nodes, edges, {(1, -1): nodes[1][0], (24, 1): 116 - nodes[24][0], (23, 1): 0.55, (24, -1): 0.6,
                          (56, 1): 0.1, (26, 1): 0.1},
           bends={(2, 3): (13.8, 3)})
    + [(97.7, 0.8, 101, 0.8, THICK), (101, 0.8, 113.4, 3.5, THICK)],
    [(96.7, 0, 1, 6)],
    [('spawnarea_red', (0, 13.0, 7.0, 5.0)), ('fridge_red', (0, 13.0, 7.0, 3.0)),
     ('spawnarea_blu', (88.7, 22.0, 7.6, 6.0)), ('fridge_blu', (88.7, 22.0, 7.6, 3.0)),
     ('bombfallarea', (97.7, 0, 15.7, 15)), ('bombfinisharea', (97.7, 0, 6.3, 4.5)),
     ('playerdeatharea', (97.7, 0, 15.7, 8))])

# gts_gantown: blu (team 1) room left of the door at x 7.75, red (team 2) room right of the one at
# x 108.3; the capture point lies on the cave floor around waypoint 80. A door opens for a teammate
# within 1.9 of its centre in y, so each room's floor runs level through its door and ends in a step.
nodes, edges = load_graph('JumpGraphRegion.java')
tmx('gts_gantown/gantown.tmx', 116, 38,
    floors(nodes, edges, {(79, -1): nodes[79][0], (79, 1): 8.6 - nodes[79][0], (78, 1): 116 - nodes[78][0],
                          (78, -1): nodes[78][0] - 107.5, (3, 1): 0.2, (32, 1): 1.3, (41, 1): 2.0,
                          (41, -1): 2.55, (43, 1): 2.9, (43, -1): 1.76, (39, -1): 3.7, (40, -1): 2.2,
                          (57, 1): 0.1, (56, -1): 0.1, (31, -1): 0.1, (30, 1): 0.1, (25, 1): 1.5,
                          (4, -1): 0.15, (45, 1): 3.6},
           {40: 0.55, 27: 0.2, 70: 0.25, 55: 0.35, 46: 0.35, 44: 0.35, 38: 0.35, 85: 0.3, 42: 0.3, 86: 0.3},
           [(73, 79), (72, 78)], [55]),
    [(7.0, 18.0, 1.6, 22.12 - 18.0), (107.5, 18.0, 1.6, 22.03 - 18.0)],
    [('spawnarea_blu', (0, 21.8, 7.1, 5.3)), ('fridge_blu', (0, 21.8, 7.1, 3.0)),
     ('spawnarea_red', (108.9, 21.8, 7.1, 5.3)), ('fridge_red', (108.9, 21.8, 7.1, 3.0)),
     ('koth_capturepoint', (54.0, 6.2, 8.0, 4.0))],
    [('koth_cp_indicator_pos_x', 58.0), ('koth_cp_indicator_pos_y', 10.5)])
