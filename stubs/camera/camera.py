#!/usr/bin/env python3
"""Stand-in for an IP camera (a test double, not part of the designer).

The designer keeps the project's web cameras (Web cameras on the Views category) and tests one
with its Test button: it sends RTSP OPTIONS to the camera's stream address and loads the snapshot
address over HTTP with the camera's login. A camera is not at hand on the build machines, so this
small program plays one on this machine, with Python 3's standard library only:

* an RTSP server on --rtsp-port that answers OPTIONS (and tells other methods it does not serve
  them); the stream path is --stream-path, other paths are 404 Not Found;
* an HTTP server on --http-port that serves the snapshot at --snapshot-path as a PNG picture of
  --width x --height, behind HTTP Basic login --user / --password (401 otherwise).

The designer's discovery (WS-Discovery and the ONVIF calls) runs in its bundled Node.js helper,
not in its own code; this stand-in does not play those.

No address is fixed: it listens on --host (default 127.0.0.1). In the designer, add a camera by
hand with stream rtsp://<host>:<rtsp-port><stream-path> and snapshot
http://<host>:<http-port><snapshot-path>, and that user and password.

  python3 stubs/camera/camera.py --rtsp-port 8554 --http-port 8080 --user admin --password pw
"""

import argparse
import base64
import socketserver
import struct
import threading
import time
import urllib.parse
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer


def log(text):
    print(time.strftime("%H:%M:%S ") + text, flush=True)


def png(width, height):
    """A picture of the camera's size: a grey gradient, as PNG."""
    rows = bytearray()
    for y in range(height):
        rows.append(0)  # filter: none
        for x in range(width):
            v = (x * 255 // max(1, width - 1) + y * 255 // max(1, height - 1)) // 2
            rows += bytes((v, v, v))

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body) & 0xffffffff)

    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(bytes(rows)))
            + chunk(b"IEND", b""))


def make_rtsp_handler(stream_path):

    class RtspHandler(socketserver.StreamRequestHandler):

        def handle(self):
            while True:
                line = self.rfile.readline()
                if not line:
                    return
                request = line.decode("ascii", "replace").strip()
                if not request:
                    continue
                headers = {}
                while True:
                    h = self.rfile.readline()
                    if not h or not h.strip():
                        break
                    name, _, value = h.decode("ascii", "replace").partition(":")
                    headers[name.strip().lower()] = value.strip()
                log("RTSP " + request)
                parts = request.split(" ")
                method = parts[0]
                url = parts[1] if len(parts) > 1 else ""
                path = urllib.parse.urlsplit(url).path if url != "*" else "*"
                extra = ""
                if path not in ("*", stream_path):
                    status = "404 Not Found"
                elif method == "OPTIONS":
                    status = "200 OK"
                    extra = "Public: OPTIONS\r\n"
                else:
                    status = "405 Method Not Allowed"
                    extra = "Allow: OPTIONS\r\n"
                reply = "RTSP/1.0 %s\r\nCSeq: %s\r\nServer: camera stand-in\r\n%s\r\n" % (
                    status, headers.get("cseq", "0"), extra)
                self.wfile.write(reply.encode("ascii"))
                self.wfile.flush()

    return RtspHandler


class RtspServer(socketserver.ThreadingTCPServer):
    daemon_threads = True
    allow_reuse_address = True


def make_http_handler(snapshot_path, user, password, picture):

    class HttpHandler(BaseHTTPRequestHandler):

        def log_message(self, fmt, *args):
            log("HTTP " + (fmt % args))

        def authorised(self):
            head = self.headers.get("Authorization", "")
            if head.startswith("Basic "):
                try:
                    u, _, p = base64.b64decode(head[6:]).decode("utf-8").partition(":")
                    if u == user and p == password:
                        return True
                except Exception:
                    pass
            self.send_response(401)
            self.send_header("WWW-Authenticate", 'Basic realm="camera"')
            self.send_header("Content-Length", "0")
            self.end_headers()
            return False

        def do_GET(self):
            if urllib.parse.urlsplit(self.path).path != snapshot_path:
                self.send_error(404)
                return
            if not self.authorised():
                return
            self.send_response(200)
            self.send_header("Content-Type", "image/png")
            self.send_header("Content-Length", str(len(picture)))
            self.end_headers()
            self.wfile.write(picture)

    return HttpHandler


def main():
    ap = argparse.ArgumentParser(description="IP camera stand-in (RTSP OPTIONS + HTTP snapshot) for the designer.")
    ap.add_argument("--host", default="127.0.0.1", help="address to listen on")
    ap.add_argument("--rtsp-port", type=int, default=8554)
    ap.add_argument("--http-port", type=int, default=8080)
    ap.add_argument("--stream-path", default="/live", help="path of the RTSP stream")
    ap.add_argument("--snapshot-path", default="/snapshot.png", help="path of the HTTP snapshot")
    ap.add_argument("--user", default="admin", help="login name of the camera")
    ap.add_argument("--password", default="", help="password of the camera")
    ap.add_argument("--width", type=int, default=640, help="picture width")
    ap.add_argument("--height", type=int, default=360, help="picture height")
    a = ap.parse_args()

    rtsp = RtspServer((a.host, a.rtsp_port), make_rtsp_handler(a.stream_path))
    threading.Thread(target=rtsp.serve_forever, daemon=True).start()
    log("RTSP on %s:%d%s" % (a.host, a.rtsp_port, a.stream_path))
    httpd = ThreadingHTTPServer((a.host, a.http_port),
                                make_http_handler(a.snapshot_path, a.user, a.password, png(a.width, a.height)))
    log("HTTP on %s:%d%s" % (a.host, a.http_port, a.snapshot_path))
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
