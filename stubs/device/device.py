#!/usr/bin/env python3
"""Stand-in for the runtime device (a test double, not part of the designer).

The designer downloads projects to a runtime device, uploads them back, tests it and merges
users/recipes from it. Such a device is not at hand on the build machines, so this small program
plays one on this machine, with Python 3's standard library only:

* an FTP server (the commands the designer's FTP client sends: USER, PASS, SYST, FEAT, PWD,
  TYPE, PASV, EPSV, CWD, CDUP, MKD, RMD, DELE, SIZE, LIST, NLST, STOR, RETR, STAT, NOOP, ABOR,
  QUIT) on the device's storage folder;
* an HTTP server (HTTPS with --cert/--key) with the paths the designer reads and writes:
  GET  /data/every/<file>        lic.txt, init.conf, users.json, <prefix>_<id>_datalogs.json, recipes
  GET  /data/storage2/<file>     recipe values
  GET  /data/9/users.json        users (LoadJDialog)
  GET  /gensec?getUserJson_d     users, with login
  GET  /download/<file>          project.zip / project.tar.gz, with login (project upload)
  POST /upload?<file>            body = the file, with login (download, device test)

It serves a plain licence file (lic.txt, one JSON line: device version "V" and tag limit "VERZE");
the designer's checks on it stay as the designer has them. With --serial it also keeps system.db
(SQLite, table system, column sn: the serial number in the device's form, XOR 123456789), which
the live view reads to check the device's serial number. Edit <root>/lic.txt to play another
device. A received project.zip is unpacked like a device installs it: its data/every files become
readable under /data/every.

No address is fixed: it listens on --host (default 127.0.0.1). Point a device in the designer's
device settings at that host, type e.g. myPRO, port = --ftp-port for FTP (connection type FTP) or
--http-port for HTTP/HTTPS.

  python3 stubs/device/device.py --root /tmp/device --ftp-port 2121 --http-port 8080
"""

import argparse
import base64
import datetime
import json
import os
import shutil
import socket
import sqlite3
import ssl
import threading
import time
import urllib.parse
import zipfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

DEFAULT_LICENCE = {"V": "1.0.0", "VERZE": "100"}


class Device:
    """The device's storage: root holds the FTP files, root/data the web data."""

    def __init__(self, root, user, password, serial=None):
        self.root = os.path.abspath(root)
        self.user = user
        self.password = password
        os.makedirs(os.path.join(self.root, "data", "every"), exist_ok=True)
        os.makedirs(os.path.join(self.root, "data", "storage2"), exist_ok=True)
        lic = os.path.join(self.root, "lic.txt")
        if not os.path.exists(lic):
            with open(lic, "w", encoding="utf-8") as f:
                f.write(json.dumps(DEFAULT_LICENCE) + "\n")
        users = os.path.join(self.root, "data", "every", "users.json")
        if not os.path.exists(users):
            with open(users, "w", encoding="utf-8") as f:
                f.write("[]")
        if serial is not None:
            with sqlite3.connect(os.path.join(self.root, "system.db")) as db:
                db.execute("CREATE TABLE IF NOT EXISTS system (sn INTEGER)")
                db.execute("DELETE FROM system")
                db.execute("INSERT INTO system (sn) VALUES (?)", (serial ^ 123456789,))

    def login_ok(self, user, password):
        if self.user is None:
            return True
        return user == self.user and password == (self.password or "")

    def path(self, *parts):
        """A path inside root; None when it would leave root."""
        p = os.path.abspath(os.path.join(self.root, *[x.lstrip("/") for x in parts]))
        if p != self.root and not p.startswith(self.root + os.sep):
            return None
        return p

    def web_file(self, url_path):
        """File for a /data/... path; lic.txt is the one in root."""
        if url_path.endswith("/lic.txt"):
            return os.path.join(self.root, "lic.txt")
        if url_path == "/data/9/users.json":
            p = self.path(url_path)
            if p and os.path.isfile(p):
                return p
            return os.path.join(self.root, "data", "every", "users.json")
        return self.path(url_path)

    def received(self, name):
        """A device installs a received project: the zip's data/every files go to data/every."""
        log("received " + name)
        if name != "project.zip":
            return
        try:
            with zipfile.ZipFile(os.path.join(self.root, name)) as z:
                for entry in z.namelist():
                    norm = entry.replace("\\", "/")
                    if norm.startswith("data/every/") and not norm.endswith("/"):
                        target = self.path("data", "every", norm[len("data/every/"):])
                        if target:
                            os.makedirs(os.path.dirname(target), exist_ok=True)
                            with z.open(entry) as src, open(target, "wb") as dst:
                                shutil.copyfileobj(src, dst)
        except Exception as ex:
            log("project.zip not unpacked: %s" % ex)


def log(text):
    print(time.strftime("%H:%M:%S ") + text, flush=True)


# ------------------------------------------------------------------------------------ FTP

class FtpSession(threading.Thread):

    def __init__(self, device, conn, host):
        super().__init__(daemon=True)
        self.device = device
        self.conn = conn
        self.host = host
        self.cwd = "/"
        self.user = None
        self.logged = False
        self.pasv = None
        self.file = conn.makefile("rb")

    def reply(self, text):
        self.conn.sendall((text + "\r\n").encode("utf-8"))

    def local(self, name):
        if name.startswith("/"):
            rel = name
        else:
            rel = self.cwd.rstrip("/") + "/" + name
        return self.device.path(os.path.normpath(rel).replace("\\", "/"))

    def open_data(self):
        if self.pasv is None:
            self.reply("425 Use PASV first")
            return None
        self.pasv.settimeout(15)
        try:
            data, _ = self.pasv.accept()
        except OSError:
            self.reply("425 No data connection")
            return None
        finally:
            self.pasv.close()
            self.pasv = None
        return data

    def run(self):
        try:
            self.reply("220 device stand-in ready")
            while True:
                line = self.file.readline()
                if not line:
                    break
                line = line.decode("utf-8", "replace").rstrip("\r\n")
                cmd, _, arg = line.partition(" ")
                cmd = cmd.upper()
                if cmd == "QUIT":
                    self.reply("221 Bye")
                    break
                self.command(cmd, arg)
        except OSError:
            pass
        finally:
            try:
                self.conn.close()
            except OSError:
                pass

    def command(self, cmd, arg):
        if cmd == "USER":
            self.user = arg
            self.reply("331 Password required")
            return
        if cmd == "PASS":
            if self.device.login_ok(self.user, arg):
                self.logged = True
                self.reply("230 Logged in")
            else:
                self.reply("530 Login incorrect")
            return
        if cmd in ("SYST",):
            self.reply("215 UNIX Type: L8")
            return
        if cmd == "FEAT":
            self.reply("211-Features:\r\n SIZE\r\n PASV\r\n211 End")
            return
        if cmd in ("NOOP", "OPTS", "MODE", "STRU", "ALLO"):
            self.reply("200 OK")
            return
        if not self.logged:
            self.reply("530 Not logged in")
            return
        if cmd == "PWD":
            self.reply('257 "%s"' % self.cwd)
        elif cmd == "TYPE":
            self.reply("200 Type set to " + arg)
        elif cmd in ("PASV", "EPSV"):
            s = socket.socket(socket.AF_INET, socket.SOCK_STREAM)
            s.bind((self.host, 0))
            s.listen(1)
            self.pasv = s
            port = s.getsockname()[1]
            if cmd == "EPSV":
                self.reply("229 Entering Extended Passive Mode (|||%d|)" % port)
            else:
                ip = self.conn.getsockname()[0].replace(".", ",")
                self.reply("227 Entering Passive Mode (%s,%d,%d)" % (ip, port // 256, port % 256))
        elif cmd == "CWD":
            p = self.local(arg)
            if p and os.path.isdir(p):
                rel = os.path.relpath(p, self.device.root)
                self.cwd = "/" if rel == "." else "/" + rel.replace(os.sep, "/")
                self.reply("250 OK")
            else:
                self.reply("550 No such directory")
        elif cmd in ("CDUP", "XCUP"):
            self.cwd = os.path.dirname(self.cwd.rstrip("/")) or "/"
            self.reply("250 OK")
        elif cmd in ("MKD", "XMKD"):
            p = self.local(arg)
            try:
                os.makedirs(p)
                self.reply('257 "%s" created' % arg)
            except (OSError, TypeError):
                self.reply("550 Cannot create")
        elif cmd in ("RMD", "XRMD"):
            p = self.local(arg)
            try:
                os.rmdir(p)
                self.reply("250 Removed")
            except (OSError, TypeError):
                self.reply("550 Cannot remove")
        elif cmd == "DELE":
            p = self.local(arg)
            if p and os.path.isfile(p):
                os.remove(p)
                self.reply("250 Deleted")
            else:
                self.reply("550 No such file")
        elif cmd == "SIZE":
            p = self.local(arg)
            if p and os.path.isfile(p):
                self.reply("213 %d" % os.path.getsize(p))
            else:
                self.reply("550 No such file")
        elif cmd == "MDTM":
            p = self.local(arg)
            if p and os.path.exists(p):
                t = datetime.datetime.utcfromtimestamp(os.path.getmtime(p))
                self.reply("213 " + t.strftime("%Y%m%d%H%M%S"))
            else:
                self.reply("550 No such file")
        elif cmd in ("LIST", "NLST"):
            target = self.local(arg if arg and not arg.startswith("-") else ".")
            names = []
            if target and os.path.isdir(target):
                names = sorted(os.listdir(target))
            elif target and os.path.isfile(target):
                target, names = os.path.dirname(target), [os.path.basename(target)]
            data = self.open_data()
            if data is None:
                return
            self.reply("150 Listing")
            lines = []
            for n in names:
                p = os.path.join(target, n)
                if cmd == "NLST":
                    lines.append(n)
                    continue
                st = os.stat(p)
                kind = "d" if os.path.isdir(p) else "-"
                when = datetime.datetime.fromtimestamp(st.st_mtime).strftime("%b %d %H:%M")
                lines.append("%srw-r--r-- 1 device device %d %s %s" % (kind, st.st_size, when, n))
            data.sendall(("".join(l + "\r\n" for l in lines)).encode("utf-8"))
            data.close()
            self.reply("226 Done")
        elif cmd == "STOR":
            p = self.local(arg)
            if not p:
                self.reply("553 Bad name")
                return
            data = self.open_data()
            if data is None:
                return
            self.reply("150 Receiving")
            with open(p, "wb") as f:
                while True:
                    chunk = data.recv(65536)
                    if not chunk:
                        break
                    f.write(chunk)
            data.close()
            self.reply("226 Stored")
            self.device.received(os.path.basename(p))
        elif cmd == "RETR":
            p = self.local(arg)
            if not p or not os.path.isfile(p):
                if self.pasv is not None:
                    self.pasv.close()
                    self.pasv = None
                self.reply("550 No such file")
                return
            data = self.open_data()
            if data is None:
                return
            self.reply("150 Sending %d bytes" % os.path.getsize(p))
            with open(p, "rb") as f:
                while True:
                    chunk = f.read(65536)
                    if not chunk:
                        break
                    data.sendall(chunk)
            data.close()
            self.reply("226 Sent")
        elif cmd == "STAT":
            self.reply("211-device stand-in status\r\n Logged in as %s\r\n TYPE: BINARY\r\n211 End" % self.user)
        elif cmd == "ABOR":
            self.reply("226 Aborted")
        else:
            self.reply("502 Not implemented")


def serve_ftp(device, host, port):
    srv = socket.socket(socket.AF_INET, socket.SOCK_STREAM)
    srv.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    srv.bind((host, port))
    srv.listen(8)
    log("FTP on %s:%d" % (host, port))
    while True:
        conn, _ = srv.accept()
        FtpSession(device, conn, host).start()


# ----------------------------------------------------------------------------------- HTTP

def make_handler(device, http_user, http_password):

    class Handler(BaseHTTPRequestHandler):

        def log_message(self, fmt, *args):
            log("HTTP " + (fmt % args))

        def authorised(self):
            if http_user is None:
                return True
            head = self.headers.get("Authorization", "")
            if head.startswith("Basic "):
                try:
                    user, _, pw = base64.b64decode(head[6:]).decode("utf-8").partition(":")
                    if user == http_user and pw == (http_password or ""):
                        return True
                except Exception:
                    pass
            self.send_response(401)
            self.send_header("WWW-Authenticate", 'Basic realm="device"')
            self.send_header("Content-Length", "0")
            self.end_headers()
            return False

        def send_file(self, path):
            if not path or not os.path.isfile(path):
                self.send_error(404)
                return
            with open(path, "rb") as f:
                body = f.read()
            self.send_response(200)
            self.send_header("Content-Length", str(len(body)))
            self.send_header("Content-Type", "application/octet-stream")
            self.end_headers()
            self.wfile.write(body)

        def do_GET(self):
            url = urllib.parse.urlsplit(self.path)
            path = urllib.parse.unquote(url.path)
            if path == "/gensec" and url.query.startswith("getUserJson_d"):
                if self.authorised():
                    self.send_file(os.path.join(device.root, "data", "every", "users.json"))
            elif path.startswith("/data/"):
                self.send_file(device.web_file(path))
            elif path.startswith("/download/"):
                if self.authorised():
                    self.send_file(device.path(path[len("/download/"):]))
            else:
                self.send_error(404)

        def do_POST(self):
            url = urllib.parse.urlsplit(self.path)
            if url.path != "/upload":
                self.send_error(404)
                return
            if not self.authorised():
                return
            name = os.path.basename(urllib.parse.unquote(url.query))
            target = device.path(name) if name else None
            if not target:
                self.send_error(400)
                return
            length = int(self.headers.get("Content-Length", "0") or 0)
            with open(target, "wb") as f:
                if length > 0:
                    remaining = length
                    while remaining > 0:
                        chunk = self.rfile.read(min(65536, remaining))
                        if not chunk:
                            break
                        f.write(chunk)
                        remaining -= len(chunk)
                elif self.headers.get("Transfer-Encoding", "").lower() == "chunked":
                    while True:
                        size = int(self.rfile.readline().strip() or b"0", 16)
                        if size == 0:
                            self.rfile.readline()
                            break
                        f.write(self.rfile.read(size))
                        self.rfile.readline()
            self.send_response(200)
            self.send_header("Content-Length", "2")
            self.end_headers()
            self.wfile.write(b"OK")
            device.received(name)

    return Handler


def main():
    ap = argparse.ArgumentParser(description="Runtime device stand-in (FTP + HTTP) for the designer.")
    ap.add_argument("--root", default="device-data", help="storage folder of the device")
    ap.add_argument("--host", default="127.0.0.1", help="address to listen on")
    ap.add_argument("--ftp-port", type=int, default=2121)
    ap.add_argument("--http-port", type=int, default=8080)
    ap.add_argument("--user", help="FTP login name (default: any login is accepted)")
    ap.add_argument("--password", help="FTP password")
    ap.add_argument("--http-user", help="HTTP login name (default: any login is accepted)")
    ap.add_argument("--http-password", help="HTTP password")
    ap.add_argument("--cert", help="certificate (PEM) for HTTPS")
    ap.add_argument("--key", help="private key (PEM) for HTTPS")
    ap.add_argument("--serial", type=int, help="serial number kept in system.db (live view's serial check)")
    a = ap.parse_args()

    device = Device(a.root, a.user, a.password, a.serial)
    log("device storage " + device.root)
    threading.Thread(target=serve_ftp, args=(device, a.host, a.ftp_port), daemon=True).start()
    httpd = ThreadingHTTPServer((a.host, a.http_port), make_handler(device, a.http_user, a.http_password))
    scheme = "http"
    if a.cert:
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(a.cert, a.key)
        httpd.socket = ctx.wrap_socket(httpd.socket, server_side=True)
        scheme = "https"
    log("%s on %s:%d" % (scheme.upper(), a.host, a.http_port))
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
