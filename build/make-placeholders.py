#!/usr/bin/env python3
"""Writes the placeholder PNGs of src/main/res (the committed images come from this script):
one plain shape per image, in the size it has on the 480-px watch face, as 8-bit palette PNGs
(zlib + struct only). Face images go to drawable-nodpi (decoded 1:1 into the face bitmaps),
settings icons to drawable (48 dp), the launcher icon to mipmap.
Run from the repository root: python3 build/make-placeholders.py"""
import colorsys, math, os, struct, zlib

RES = 'src/main/res'


def png(path, w, h, pix):
    """pix(x, y) -> (r, g, b, a) or None (transparent), sampled at the pixel centre."""
    palette, index, rows = [(0, 0, 0, 0)], {(0, 0, 0, 0): 0}, []
    for y in range(h):
        row = bytearray([0])
        for x in range(w):
            c = pix(x + 0.5, y + 0.5) or (0, 0, 0, 0)
            if c not in index:
                index[c] = len(palette)
                palette.append(c)
            row.append(index[c])
        rows.append(bytes(row))
    assert len(palette) <= 256, path

    def chunk(tag, data):
        return struct.pack('>I', len(data)) + tag + data + struct.pack('>I', zlib.crc32(tag + data) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 3, 0, 0, 0))
    data += chunk(b'PLTE', b''.join(bytes(c[:3]) for c in palette))
    data += chunk(b'tRNS', bytes(c[3] for c in palette))
    data += chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b'')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def rgb(hexstr, a=255):
    return (int(hexstr[0:2], 16), int(hexstr[2:4], 16), int(hexstr[4:6], 16), a)


def hue(i, n, s=0.65, v=0.95):
    r, g, b = colorsys.hsv_to_rgb((i * 0.61803398875) % 1.0 if n is None else i / float(n), s, v)
    return (int(r * 255), int(g * 255), int(b * 255), 255)


# ---- shapes: each returns pix(x, y) for a w x h canvas -------------------------------------
def disc(w, h, col, r=None):
    cx, cy, r = w / 2.0, h / 2.0, r or min(w, h) / 2.0 - 1
    return lambda x, y: col if (x - cx) ** 2 + (y - cy) ** 2 <= r * r else None


def ring(w, h, col, width=None):
    cx, cy, r = w / 2.0, h / 2.0, min(w, h) / 2.0 - 1
    width = width or max(3, r / 3)
    return lambda x, y: col if (r - width) ** 2 <= (x - cx) ** 2 + (y - cy) ** 2 <= r * r else None


def rrect(w, h, col, rad=None, inset=1, hollow=0):
    rad = min(w, h) / 2.0 - inset if rad is None else rad

    def inside(x, y, ins, rd):
        x0, y0, x1, y1 = ins, ins, w - ins, h - ins
        if not (x0 <= x <= x1 and y0 <= y <= y1):
            return False
        cx = min(max(x, x0 + rd), x1 - rd)
        cy = min(max(y, y0 + rd), y1 - rd)
        return (x - cx) ** 2 + (y - cy) ** 2 <= rd * rd
    if hollow:
        return lambda x, y: col if inside(x, y, inset, rad) and not inside(x, y, inset + hollow, max(0, rad - hollow)) else None
    return lambda x, y: col if inside(x, y, inset, rad) else None


def polygon(w, h, col, pts):
    pts = [(px * w, py * h) for px, py in pts]

    def pix(x, y):
        inside = False
        for i in range(len(pts)):
            (x1, y1), (x2, y2) = pts[i], pts[i - 1]
            if (y1 > y) != (y2 > y) and x < (x2 - x1) * (y - y1) / (y2 - y1) + x1:
                inside = not inside
        return col if inside else None
    return pix


def diamond(w, h, col):
    return polygon(w, h, col, [(0.5, 0.04), (0.96, 0.5), (0.5, 0.96), (0.04, 0.5)])


def triangle(w, h, col):
    return polygon(w, h, col, [(0.5, 0.08), (0.94, 0.9), (0.06, 0.9)])


def hexagon(w, h, col):
    return polygon(w, h, col, [(0.5 + 0.46 * math.cos(math.pi / 3 * k), 0.5 + 0.46 * math.sin(math.pi / 3 * k)) for k in range(6)])


SHAPES = [disc, rrect, diamond, triangle, ring, hexagon]


def icon(name, i, size, folder='drawable-nodpi', n=None):
    png('%s/%s/%s.png' % (RES, folder, name), size, size, SHAPES[i % len(SHAPES)](size, size, hue(i, n)))


def hand(w, length, col):
    """A bar of width w from the centre of a 480x480 canvas upward (12 o'clock), 10 px tail."""
    def pix(x, y):
        return col if abs(x - 240) <= w / 2.0 and 240 - length <= y <= 250 else None
    return pix


def arc(r0, r1, a0, a1, col):
    """Ring segment on the 480 canvas between angles a0..a1 (degrees, counter-clockwise from 3 o'clock)."""
    def pix(x, y):
        dx, dy = x - 240, 240 - y
        d = math.hypot(dx, dy)
        if not r0 <= d <= r1:
            return None
        a = math.degrees(math.atan2(dy, dx)) % 360
        lo, hi = a0 % 360, a1 % 360
        ok = lo <= a <= hi if lo <= hi else (a >= lo or a <= hi)
        return col if ok else None
    return pix


LEVEL = ['F44336', 'FF7043', 'FFA726', 'FFEE58', '9CCC65', '43A047']


def main():
    nd = 'drawable-nodpi'
    out = lambda name, w, h, pix: png('%s/%s/%s.png' % (RES, nd, name), w, h, pix)

    # Backgrounds: full disc, translucent so the preset background colour shows through darkened.
    out('bg_clock', 480, 480, disc(480, 480, (0, 0, 0, 0x60), 240))
    out('bg_menu', 480, 480, disc(480, 480, (0, 0, 0, 0xB0), 240))
    # Hands: bars from the centre upward on the 480x480 canvas (drawn centred, then rotated).
    out('hand_hour', 480, 480, hand(12, 120, rgb('FFFFFF')))
    out('hand_hour_ambient', 480, 480, hand(6, 120, rgb('BDBDBD')))
    out('hand_minute', 480, 480, hand(8, 180, rgb('FFFFFF')))
    out('hand_minute_ambient', 480, 480, hand(4, 180, rgb('BDBDBD')))
    out('hand_seconds', 480, 480, hand(3, 205, rgb('F44336')))
    out('hand_seconds_cap', 20, 20, disc(20, 20, rgb('F44336')))
    # Additional images
    out('face_free_badge', 96, 24, rrect(96, 24, rgb('FFB300')))       # 0 non-premium mark at "logo"
    out('face_date_frame', 70, 100, rrect(70, 100, rgb('FFFFFF', 0xB0), rad=10, hollow=3))  # 1
    out('face_alarm', 32, 32, triangle(32, 32, rgb('FFCA28')))         # 2 alarm icon
    out('face_gauge_hand', 80, 80, lambda x, y: rgb('FFFFFF') if abs(x - 40) <= 2 and 6 <= y <= 42 else None)  # 3
    out('face_center_dot', 12, 12, disc(12, 12, rgb('F44336')))       # 6 centre cap
    # Battery levels: ring segments at the rim, longer and greener with the level.
    for lvl in range(6):
        span = 4 + 36 * lvl / 5.0
        out('battery_watch_%d' % lvl, 480, 480, arc(226, 236, 165 - span, 165, rgb(LEVEL[lvl])))
        out('battery_phone_%d' % lvl, 480, 480, arc(226, 236, -10 - span, -10, rgb(LEVEL[lvl])))
    # Locker, back, stopwatch control
    out('face_lock', 40, 40, rrect(40, 40, rgb('EF5350'), rad=8))
    out('face_unlock', 40, 40, ring(40, 40, rgb('66BB6A'), 6))
    out('face_back', 28, 28, polygon(28, 28, rgb('FFFFFF'), [(0.1, 0.5), (0.9, 0.1), (0.9, 0.9)]))
    out('face_stopwatch_control', 60, 24, rrect(60, 24, rgb('90A4AE')))
    # Complication backgrounds
    out('complication_bg', 220, 80, rrect(220, 80, rgb('263238', 0xC0)))
    out('complication_stats_bg', 120, 120, disc(120, 120, rgb('263238', 0xC0)))
    out('placeholder_image', 48, 48, disc(48, 48, rgb('78909C')))
    out('placeholder_small', 40, 40, disc(40, 40, rgb('78909C')))
    # Fit icons (40 px), one colour and shape each
    for i, name in enumerate(['distance', 'steps', 'walking', 'running', 'biking', 'calories']):
        icon('face_fit_' + name, i, 40, n=6)
    for i, name in enumerate(['duration', 'distance', 'calories', 'steps', 'activity', 'heart']):
        icon('face_stat_' + name, i + 1, 40, n=7)
    # Progress bars 0..9: 48x8, filled in tenths
    for k in range(10):
        out('face_progress_%d' % k, 48, 8,
            lambda x, y, k=k: rgb('4FC3F7') if x <= 48 * (k + 1) / 10.0 else rgb('37474F'))
    # Weekday badges (Sunday = 0), one colour each
    for d in range(7):
        out('face_weekday_%d' % d, 50, 16, rrect(50, 16, hue(d, 7, 0.55, 0.95)))
    # Weather symbols 0..15, one colour and shape each; big (face) and small (forecast) both 40 px
    for s in range(16):
        icon('weather_%d' % s, s, 40, n=16)
        icon('weather_small_%d' % s, s, 40, n=16)
    # Previews of the face for the system picker
    out('preview', 240, 240, disc(240, 240, rgb('37474F')))
    out('preview_circular', 240, 240, disc(240, 240, rgb('37474F')))

    # Settings and list icons (48 dp, drawable/)
    names = ['ic_none', 'ic_google_fit_new', 'ic_heart_interval', 'google_standard_color_22', 'open_on_phone',
             'default_item_logo'] + ['ic_settings_' + n for n in (
                 'ambient arab_numbers beep_sound biking bottom_complication calories coffee_counter '
                 'color_on_tap colors complications date digital_am_12 digital_time distance distance_units '
                 'external_complications full_ambient goals_flag heart_rate install_app interactive '
                 'leading_zero phone_battery phone_watch_battery providers rome_numbers running '
                 'screen_time_10s screen_time_15s screen_time_20s screen_time_25s screen_time_60s '
                 'screen_time_default small_card stats steps stopwatch tap_indicators thick_seconds '
                 'top_complication transcluent_card update_10m update_12h update_1h update_2m update_30m '
                 'update_4h update_5m vibrate_on_hour walking watch_battery water_counter weather '
                 'weather_location_type weather_openweather weather_units weather_updatetime weather_yr').split()]
    for i, name in enumerate(names):
        if name == 'ic_none':
            png('%s/drawable/%s.png' % (RES, name), 48, 48, ring(48, 48, rgb('9E9E9E'), 4))
        else:
            icon(name, i, 48, folder='drawable', n=None)
    png('%s/mipmap/ic_launcher.png' % RES, 48, 48, disc(48, 48, rgb('40B8C7')))


if __name__ == '__main__':
    main()
