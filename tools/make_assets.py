#!/usr/bin/python3
"""Makes the placeholder run-time files under src/main/assets/res (run from the repository root):
texture atlases with one plain solid shape per region listed in tools/regions.txt (map layers drawn from the maps'
.tmx collisions and areas), the three fonts (copies of the face WenQuanYi Micro Hei Mono), short sox tones for every
sound, and the sniper aim mask. Needs Debian's python3-pil, python3-fonttools, sox and fonts-wqy-microhei."""
import colorsys, math, os, re, subprocess, xml.etree.ElementTree as ElementTree, zlib
from PIL import Image, ImageDraw, ImageFilter, ImageFont
from fontTools.ttLib import TTCollection

RES = 'src/main/assets/res/'
FONT = '/usr/share/fonts/truetype/wqy/wqy-microhei.ttc'
PAGE = 2048
# GantownLevel.render scrolls these layers left by up to this share of the map's width.
SCROLL = {'maps/gts_gantown/gantown.atlas': 0.03}

RED, BLU, GREY = (205, 60, 50), (60, 100, 210), (128, 128, 128)
CLASSES = {'scout': (235, 190, 60), 'soldier': (120, 150, 70), 'pyro': (235, 120, 30), 'demoman': (120, 75, 40),
           'heavy': (150, 60, 100), 'engineer': (210, 170, 110), 'medic': (240, 240, 240), 'sniper': (70, 140, 80),
           'spy': (60, 60, 80)}
# Buttons and icons that carry no text of their own get a word.
WORDS = {'mainmenu_singleplayer': 'singleplayer', 'mainmenu_multiplayer': 'multiplayer', 'mainmenu_credits': 'credits',
         'mainmenu_quit': 'quit', 'mainmenu_leaderboard': 'top', 'mainmenu_achievements': 'ach',
         'pausemenu_changeclass': 'change class', 'pausemenu_switchteam': 'switch team', 'pausemenu_resume': 'resume',
         'pausemenu_disconnect': 'disconnect', 'pausemenu_fbinvite': 'invite friends', 'servers_back': 'back',
         'servers_connect': 'connect', 'classselection_go': 'GO', 'roundover_redwins': 'RED WINS',
         'roundover_bluwins': 'BLU WINS', 'roundover_yourscore': 'your score', 'credits_middle': 'credits',
         'jump': 'JMP', 'backstab': 'STB', 'disguise': 'DSG', 'build_sentry': 'BLD',
         'destroy_sentry': 'DST', 'toggle_cloak': 'CLK', 'uber_activate': 'UBR', 'menu': 'II',
         'doors_locked': 'locked', 'doors_unlocked': 'join', 'pausemenu_heavy': 'heavy', 'pausemenu_spy': 'spy'}
WEAPONS = ['flamethrower', 'grenade_launcher', 'minigun', 'needle_squirter', 'revolver', 'rocket_launcher', 'sawngun',
           'shotgun', 'sniper_rifle', 'sentry', 'spyknife', 'suicide']


def mix(a, b, t):
    return tuple(int(a[i] + (b[i] - a[i]) * t) for i in range(3))


def shade(colour, factor):
    return tuple(max(0, min(255, int(c * factor))) for c in colour)


def team(name):
    if name.startswith('red_') or '_red' in name or name.endswith('Red'):
        return RED
    if name.startswith('blu_') or '_blu' in name or name.endswith('Blu'):
        return BLU
    return None


def font(size):
    return ImageFont.truetype(FONT, size)


def word(draw, w, h, text, colour):
    """Writes text centred, as large as fits."""
    for size in range(max(6, h - 2), 5, -1):
        box = draw.textbbox((0, 0), text, font=font(size))
        if box[2] - box[0] <= w - 2 and box[3] - box[1] <= h - 2 or size == 6:
            draw.text(((w - box[2] - box[0]) / 2, (h - box[3] - box[1]) / 2), text, font=font(size), fill=colour)
            return


def region(name, w, h):
    """One plain shape per region: colour tells the team, class, part and state apart."""
    image = Image.new('RGBA', (w, h), (0, 0, 0, 0))
    draw = ImageDraw.Draw(image)
    frame = re.search(r'(\d+)(_norightarm)?_?$', name)
    frame = int(frame.group(1)) if frame else 0
    base = re.sub(r'\d+(_norightarm)?_?$', '', name)
    tint = team(name)
    kind = next((c for c in CLASSES if c in name), None)
    key = base if base in WORDS else re.sub(r'^(red|blu)_|^teamselection_(red|blu)_', '', base)
    key = key if key in WORDS else None
    box = (0, 0, w - 1, h - 1)
    if base.startswith('splash'):
        draw.rectangle(box, fill=(20, 20, 30))
        glow = min(255, 40 + frame * 20)
        draw.text((w // 2, h // 2), 'EVVEVO', font=font(48), fill=(glow, glow, glow), anchor='mm')
    elif 'explosion' in base or base in ('player_burning', 'zap') or base.startswith('muzzleflash'):
        hot = (255, max(60, 230 - frame * 8), 40, max(60, 255 - frame * 7))
        if base == 'zap':
            hot = (90, 230, 255, 255)
        inset = min(w, h) * (frame % 7) // 20
        draw.ellipse((inset, inset, w - 1 - inset, h - 1 - inset), fill=hot)
    elif base.startswith(('blood', 'poof', 'rocket_smoke', 'rocket_launcher_shoot_smoke', 'spy_cigarette_smoke',
                          'spy_disguise_smoke', 'water_drip', 'bullet_hit_wall', 'rockfall')):
        colour = {'blood': (140, 10, 10), 'water_drip': (120, 180, 255), 'rockfall': (120, 90, 60)}
        colour = next((c for k, c in colour.items() if base.startswith(k)), (200, 200, 200))
        draw.ellipse(box, fill=colour + (max(80, 240 - frame * 15),))
    elif base.startswith(('bullet_', 'emptyshell')):
        draw.rectangle(box, fill=(255, 220, 60))
    elif base.startswith(('birds', 'flie')):
        draw.ellipse(box, fill=(20, 20, 20))
    elif 'killicon' in base:
        related = base.startswith('related')
        draw.rectangle(box, fill=(240, 200, 60) if related else (40, 40, 40))
        weapon = next(x for x in WEAPONS if base.endswith(x))
        word(draw, w, h, weapon[:3], (20, 20, 20) if related else (240, 240, 240))
    elif base.startswith('deathlist'):
        draw.rectangle(box, fill=(255, 230, 140, 245) if 'unrelated' not in base else (235, 235, 230, 245))
    elif base.endswith(('_full', '_empty')) or base.startswith(('healthbar', 'sniperaim_power', 'cp_indicator')):
        full = {'health': (60, 200, 60), 'ammo': (240, 200, 60), 'cloak': (160, 160, 200), 'steel': (180, 180, 190),
                'rapidrush': (240, 120, 40)}
        colour = next((c for k, c in full.items() if k in base), tint or GREY)
        fill = 1.0
        if base.endswith('_empty'):
            colour = shade(colour, 0.3)
        if base.startswith('sniperaim_power'):
            fill, colour = frame / 5.0, (255, 220 - frame * 30, 40)
        if 'fillcut' in base:
            fill = frame / 7.0
        draw.rectangle(box, fill=shade(colour, 0.35) + (255,), outline=(230, 230, 230))
        if fill > 0:
            draw.rectangle((0, 0, max(0, int(w * fill) - 1), h - 1), fill=colour)
    elif base.startswith('classselection_charsbg'):
        # ClassSelectionDialog's grid, top row first: scout engineer pyro / demoman soldier heavy / medic spy sniper.
        for cell, kind in enumerate(('scout', 'engineer', 'pyro', 'demoman', 'soldier', 'heavy', 'medic', 'spy', 'sniper')):
            x, y = cell % 3 * w // 3, cell // 3 * h // 3
            colour = mix(tint, CLASSES[kind], 0.45)
            draw.rectangle((x + 2, y + 2, x + w // 3 - 3, y + h // 3 - 3), fill=colour)
            # Light cells (the medics) get dark text.
            draw.text((x + w // 6, y + h // 6), kind[:3], font=font(10), anchor='mm',
                      fill=(20, 20, 20) if sum(colour) > 480 else (255, 255, 255))
    elif base.startswith('classselection_border'):
        draw.rectangle(box, outline=(255, 150, 20) if 'orange' in base else (255, 255, 255), width=2)
    elif 'joystick' in base:
        if 'knob' in base:
            draw.ellipse(box, fill=(220, 220, 220, 230))
        else:
            draw.ellipse(box, outline=tint + (255,), width=3, fill=(tint + (70,)) if 'sniper' not in base else (0, 0, 0, 70))
    elif 'arrow' in base:
        points = [(w - 2, 1), (w - 2, h - 2), (1, h // 2)] if base.endswith('left') else [(1, 1), (1, h - 2), (w - 2, h // 2)]
        draw.polygon(points, fill=tint)
    elif base.startswith('rollable_bomb'):
        if 'highlight' in base:
            draw.ellipse(box, outline=(255, 230, 40), width=2)
        else:
            draw.ellipse(box, fill=(25, 25, 25))
    elif key:
        colour = tint or (70, 90, 130)
        if key == 'doors_locked':
            colour = shade(colour, 0.45)
        if key in ('classselection_go', 'servers_connect'):
            colour = (50, 160, 70)
        if key in ('mainmenu_quit', 'pausemenu_disconnect'):
            colour = (150, 50, 50)
        if kind and base.startswith('pausemenu'):
            colour = CLASSES[kind]
        if key == 'roundover_yourscore':
            colour = (236, 228, 204)
        draw.rectangle(box, fill=colour, outline=shade(colour, 1.6))
        word(draw, w, h, WORDS[key], (255, 255, 255) if sum(colour) < 500 else (20, 20, 20))
    elif base == 'servers_listbg':
        draw.rectangle(box, fill=(35, 35, 50), outline=(160, 160, 190))
    elif base == 'servers_username_input_bg':
        draw.rectangle(box, fill=(245, 242, 232), outline=(150, 140, 115))
    elif base == 'servers_list_selected_bg':
        draw.rectangle(box, fill=(150, 180, 235))
    elif base == 'servers_headerbg':
        draw.rectangle(box, fill=(225, 215, 190))
    elif base.startswith(('menu_', 'servers_header', 'teamselection_bgstretch', 'teamselection_leftside',
                          'classselection_bgstretch', 'classselection_info_bg', 'roundover_bottombar')):
        draw.rectangle(box, fill=(30, 30, 45, 230))
    elif base == 'teamselection_doorplate_icon':
        draw.ellipse(box, fill=(255, 255, 255))
    else:
        # Players, weapons, sentries, doors, HUD panels: a rectangle in the team's colour, the class's shade and
        # the part's brightness; frames of one animation step in brightness.
        colour = tint or GREY
        if kind:
            colour = mix(colour, CLASSES[kind], 0.3) if tint else CLASSES[kind]
        elif any(x in base for x in WEAPONS) or base.startswith('sentry'):
            colour = mix(colour, (70, 70, 75), 0.5)
        elif not tint:
            hue = (zlib.crc32(base.encode()) % 360) / 360.0
            colour = tuple(int(c * 255) for c in colorsys.hsv_to_rgb(hue, 0.5, 0.8))
        part = {'head': 1.3, 'legs': 0.75, 'arm': 0.9, 'death': 0.6, 'bodytop': 1.1}
        colour = shade(colour, next((f for k, f in part.items() if k in base), 1.0) * (1 + (frame % 3) * 0.08))
        if 'linebg' in base or base.endswith('tab'):
            colour += (170,)
        draw.rectangle(box, fill=colour)
    return image


def map_layers(atlas, wanted):
    """Map layers at the .tmx's pixel size (sky and silos wider where they scroll): sky, clouds, ground (the collisions),
    spawn bases, and a blurred copy."""
    folder = os.path.dirname(RES + atlas)
    root = ElementTree.parse(next(os.path.join(folder, f) for f in os.listdir(folder) if f.endswith('.tmx'))).getroot()
    w, h = int(root.get('width')) * int(root.get('tilewidth')), int(root.get('height')) * int(root.get('tileheight'))
    wide = w + math.ceil(w * SCROLL.get(atlas, 0))
    layers = {name: Image.new('RGBA', (wide if name == 'silos' else w, h), (0, 0, 0, 0))
              for name in ('clouds', 'silos', 'main', 'platforms', 'spawnbasesfront')}
    # Sky and clouds dark enough for the white names and labels drawn over them, apart from both teams' blue and red.
    layers['bg'] = Image.new('RGBA', (wide, h), (50, 120, 130, 255))
    draw = ImageDraw.Draw(layers['clouds'])
    for i in range(6):
        x = i * w // 6 + 20
        draw.ellipse((x, 20 + (i % 3) * 25, x + 90, 50 + (i % 3) * 25), fill=(100, 160, 165, 220))
    draw = ImageDraw.Draw(layers['silos'])
    for i in range(4):
        x = 150 + i * w // 4
        draw.rectangle((x, h // 3, x + 40, h - 1), fill=(140, 140, 150, 255))
    for group in root.iter('objectgroup'):
        for item in group.iter('object'):
            x, y = float(item.get('x')), float(item.get('y'))
            ow, oh = float(item.get('width', 0)), float(item.get('height', 0))
            if group.get('name') == 'collisions':
                angle = math.radians(float(item.get('rotation', 0)))
                corners = [(x + dx * math.cos(angle) - dy * math.sin(angle), y + dx * math.sin(angle) + dy * math.cos(angle))
                           for dx, dy in ((0, 0), (ow, 0), (ow, oh), (0, oh))]
                below = [corners[3], corners[2], (corners[2][0], corners[2][1] + 12), (corners[3][0], corners[3][1] + 12)]
                target = ImageDraw.Draw(layers['platforms' if oh <= 4 and ow < 60 else 'main'])
                target.polygon(below, fill=(110, 80, 50, 200))
                target.polygon(corners, fill=(90, 60, 35, 255) if oh > 4 or ow >= 60 else (150, 110, 60, 255))
            elif (item.get('name') or '').startswith('spawnarea_'):
                colour = RED if item.get('name').endswith('red') else BLU
                ImageDraw.Draw(layers['spawnbasesfront']).rectangle((x, y, x + ow, y + oh), outline=colour + (255,),
                                                                    fill=colour + (60,), width=2)
    flat = layers['bg'].crop((0, 0, w, h))
    for name in ('clouds', 'silos', 'main', 'platforms', 'spawnbasesfront'):
        if name in wanted:
            flat.alpha_composite(layers[name].crop((0, 0, w, h)))
    layers['blurred_map'] = Image.eval(flat.filter(ImageFilter.GaussianBlur(3)).convert('RGB'), lambda v: v * 3 // 5).convert('RGBA')
    return {name: layers[name] for name in wanted}


def write_atlas(atlas, images):
    """Shelf-packs the images into pages of at most PAGE px and writes the libGDX .atlas text beside them."""
    stem = RES + atlas[:-len('.atlas')]
    names = sorted(images, key=lambda n: (-images[n].height, n))
    pages, placed = [], {}
    x = y = shelf = 0
    for name in names:
        w, h = images[name].size
        if x + w > PAGE:
            x, y, shelf = 0, y + shelf + 2, 0
        if not pages or y + h > PAGE:
            pages.append({})
            x = y = shelf = 0
        pages[-1][name] = (x, y)
        x, shelf = x + w + 2, max(shelf, h)
    text = ''
    for index, page in enumerate(pages):
        file = os.path.basename(stem) + ('' if index == 0 else str(index + 1)) + '.png'
        pw = max(x + images[n].width for n, (x, y) in page.items())
        ph = max(y + images[n].height for n, (x, y) in page.items())
        sheet = Image.new('RGBA', (pw, ph), (0, 0, 0, 0))
        text += '\n%s\nsize: %d,%d\nformat: RGBA8888\nfilter: Nearest,Nearest\nrepeat: none\n' % (file, pw, ph)
        for name in sorted(page):
            (px, py), (w, h) = page[name], images[name].size
            sheet.paste(images[name], (px, py))
            text += '%s\nbounds: %d, %d, %d, %d\n' % (name, px, py, w, h)
            if name in ('servers_listbg', 'servers_username_input_bg'):
                text += 'split: 4, 4, 4, 4\n'
        sheet.save(os.path.join(os.path.dirname(stem), file), optimize=True)
    with open(stem + '.atlas', 'w') as out:
        out.write(text)


def atlases():
    wanted, atlas = {}, None
    for line in open('tools/regions.txt'):
        line = line.split()
        if line[0].startswith('['):
            atlas = line[0][1:-1]
            wanted[atlas] = []
        else:
            wanted[atlas].append(line)
    for atlas, regions in wanted.items():
        os.makedirs(os.path.dirname(RES + atlas), exist_ok=True)
        if atlas.startswith('maps/'):
            write_atlas(atlas, map_layers(atlas, [name for name, size in regions]))
        else:
            write_atlas(atlas, {name: region(name, *map(int, size.split('x'))) for name, size in regions})


def sounds():
    os.makedirs(RES + 'sounds_ogg', exist_ok=True)
    source = open('src/main/java/unnamed/ResourceManager.java', encoding='utf-8').read()
    names = re.findall(r'sndDir \+ "(\w+)" \+ ext', source) + ['theme1']
    for index, name in enumerate(names):
        length = '3' if name == 'theme1' else '0.25'
        subprocess.run(['sox', '-R', '-n', '-r', '22050', '-c', '1', RES + 'sounds_ogg/%s.ogg' % name, 'synth', length, 'sine',
                        str(220 + index * 40), 'fade', '0.01', length, '0.05'], check=True)


def fonts_and_mask():
    os.makedirs(RES + 'fonts', exist_ok=True)
    face = TTCollection(FONT, recalcTimestamp=False).fonts[1]  # the same bytes on every run
    for name in ('pixel4h', 'pixel6h', 'pixel21h'):
        face.save(RES + 'fonts/%s.ttf' % name)
    # 512x256 as GameScreen assumes: the scope's clear cone opens from the muzzle (left middle) along the aim.
    mask = Image.new('RGBA', (512, 256), (255, 255, 255, 0))
    ImageDraw.Draw(mask).polygon([(0, 128), (511, 0), (511, 255)], fill=(255, 255, 255, 255))
    mask.save(RES + 'textures/sniper_aim_alpha_mask.png', optimize=True)


if __name__ == '__main__':
    atlases()
    sounds()
    fonts_and_mask()
