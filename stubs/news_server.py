#!/usr/bin/env python3
"""Stand-in for the Live India app's news web service (Python 3 standard library only).

Serves /ws2/<method>.php the way the app calls it: the form field (POST) or query parameter
(GET) `bulk_data` holds a JSON object; every reply is
{"status":1,"status_message":"Success","data":...} or {"status":0,"status_message":"..."}.
All answers are computed from a JSON data file (default: news_data.json beside this file);
comments and devices added at run time are kept in memory only. Data paths starting with "/"
(images, urls) are answered as absolute URLs back at this server, which draws a small
solid-colour PNG for any /img/... path and a plain page for /news/<nid>.

Usage: python3 stubs/news_server.py [--port N] [--data FILE] [--verbose]
Binds 127.0.0.1; port 0 takes any free port. The first stdout line is "PORT <n>".
"""
import argparse
import html
import json
import os
import struct
import sys
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse


class Fail(Exception):
    """A request the service refuses: answered as status 0 with this message."""


def png(path, size=16):
    """A size x size PNG of one colour chosen from the path, so different images differ."""
    r, g, b = (zlib.crc32(path.encode()) >> s & 0xFF for s in (16, 8, 0))
    raw = b"".join(b"\x00" + bytes((r, g, b)) * size for _ in range(size))

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class NewsService:
    def __init__(self, data):
        self.data = data
        for key, empty in (("users", []), ("categories", {}), ("menu", []), ("news", []),
                           ("photos", []), ("comments", []), ("devices", [])):
            data.setdefault(key, empty)
        data.setdefault("home", {"tids": list(data["categories"]), "items_per_category": 3})
        self.lock = threading.Lock()
        self.base = ""  # http://127.0.0.1:<port>, set once the server is bound

    # ---- helpers ----
    def url(self, path):
        return self.base + path if path.startswith("/") else path

    def article(self, nid):
        nid = str(nid or "")
        for n in self.data["news"]:
            if n["nid"] == nid:
                return n
        raise Fail('No article with nid "%s"' % nid)

    def comments_of(self, nid):
        found = [c for c in self.data["comments"] if c["nid"] == nid]
        return sorted(found, key=lambda c: int(c["created"]), reverse=True)

    def list_item(self, n):
        """One news row as NewsData / BreakingNewsData read it (large_image: the first image)."""
        images = n.get("large_image", [])
        return {"nid": n["nid"], "title": n["title"], "newsTitle": n["title"],
                "description": n.get("description", ""), "created": n["created"],
                "large_image": self.url(images[0]) if images else "",
                "video_url": n.get("video_url", ""), "video_image": self.url(n.get("video_image", "")),
                "url": self.url(n.get("url", ""))}

    def detail_item(self, n):
        """One article as NewsData1 reads it (large_image: a list of URLs)."""
        return {"id": n["nid"], "nid": n["nid"], "title": n["title"], "newsTitle": n["title"],
                "long_title": n.get("long_title", ""), "body_value": n.get("body_value", ""),
                "newsType": self.data["categories"].get(n["tid"], ""), "name": n.get("name", ""),
                "created": n["created"], "link": self.url("/news/" + n["nid"]),
                "total_num_comment": str(len(self.comments_of(n["nid"]))),
                "large_image": [self.url(p) for p in n.get("large_image", [])]}

    @staticmethod
    def paging(req, default_per_page=10):
        try:
            page, per_page = int(req.get("page") or 1), int(req.get("per_page") or default_per_page)
        except (TypeError, ValueError):
            raise Fail("page and per_page must be numbers")
        if page < 1 or per_page < 1:
            raise Fail("page and per_page must be at least 1")
        return (page - 1) * per_page, page * per_page

    # ---- the methods, one per /ws2/<name>.php ----
    def get_menu(self, req):
        return [{"name": c["name"], "type": c["type"], "mlid": c.get("mlid", ""),
                 "checked": c.get("checked", False),
                 "subCatList": [{"name": s["name"], "tid": s["tid"], "type": s["type"],
                                 "checked": s.get("checked", False)} for s in c.get("subCatList", [])]}
                for c in self.data["menu"]]

    def get_news_list(self, req):
        tid, cats = str(req.get("tid") or ""), self.data["categories"]
        news, (start, end) = self.data["news"], self.paging(req)
        if not tid:  # home feed, one page: the configured categories, each with its first items
            if start > 0:
                return []
            home = self.data["home"]
            count = home.get("items_per_category", 3)
            return [{"title": cats[t], "tid": t,
                     "data1": [self.list_item(n) for n in news if n["tid"] == t][:count]}
                    for t in home["tids"]]
        if tid not in cats:
            raise Fail("No category with tid %s" % tid)
        return [self.list_item(n) for n in news if n["tid"] == tid][start:end]

    def get_article_detail(self, req):
        """The asked article first, then the rest of its category: the pages of the pager."""
        first = self.article(req.get("nid"))
        rest = [n for n in self.data["news"] if n["tid"] == first["tid"] and n is not first]
        return [self.detail_item(n) for n in [first] + rest[:9]]

    @staticmethod
    def commented_nid(req):
        """Comments may hang on any non-empty nid: articles, and the app's own movie review ids."""
        nid = str(req.get("nid") or "")
        if not nid:
            raise Fail("nid is missing")
        return nid

    def get_comment(self, req):
        nid = self.commented_nid(req)
        start, end = self.paging(req)
        return [{k: c.get(k, "") for k in ("cid", "nid", "uid", "name", "subject",
                                            "comment_body_value", "created")}
                for c in self.comments_of(nid)[start:end]]

    def add_comment(self, req):
        nid = self.commented_nid(req)
        text = str(req.get("comment_body_value") or "").strip()
        uid = str(req.get("userId") or "")
        if not text:
            raise Fail("Comment should not be empty")
        if not uid:
            raise Fail("Please log in to comment")
        user = next((u for u in self.data["users"] if u["uid"] == uid), {})
        with self.lock:
            comments = self.data["comments"]
            comment = {"cid": str(1 + max([int(c["cid"]) for c in comments] or [0])), "nid": nid,
                       "uid": uid, "name": str(req.get("name") or user.get("name", "")),
                       "subject": str(req.get("subject") or ""), "comment_body_value": text,
                       "created": str(int(time.time()))}
            comments.append(comment)
        return [comment]

    def image_gallery(self, req):
        return [{"tid": p.get("tid", ""), "name": p.get("name", ""),
                 "large_image": self.url(p["large_image"])} for p in self.data["photos"]]

    def image_gallery_detail_view(self, req):
        n = self.article(req.get("nid"))
        return [{"nid": n["nid"], "title": n["title"], "large_image": self.url(p)}
                for p in n.get("large_image", [])]

    def login(self, req):
        mail, password = str(req.get("mail") or ""), str(req.get("password") or "")
        for u in self.data["users"]:
            if u["mail"].lower() == mail.strip().lower() and u["password"] == password:
                return {"uid": u["uid"], "name": u["name"], "mail": u["mail"]}
        raise Fail("Wrong mail or password")

    def device_reg(self, req):
        token = str(req.get("devicetoken") or "")
        if not token:
            raise Fail("devicetoken is missing")
        device = {"devicetoken": token, "devicetype": str(req.get("devicetype") or ""),
                  "deviceid": str(req.get("deviceid") or "")}
        with self.lock:
            devices = self.data["devices"]
            devices[:] = [d for d in devices if d["devicetoken"] != token] + [device]
        return [device]

    def delete_device_reg(self, req):
        token = str(req.get("devicetoken") or "")
        with self.lock:
            devices = self.data["devices"]
            kept = [d for d in devices if d["devicetoken"] != token]
            if not token or len(kept) == len(devices):
                raise Fail("No device registered with this devicetoken")
            devices[:] = kept
        return []

    METHODS = ("get_menu", "get_news_list", "get_article_detail", "get_comment", "add_comment",
               "image_gallery", "image_gallery_detail_view", "login", "device_reg",
               "delete_device_reg")

    def call(self, method, bulk_data):
        """Runs one method; returns the reply object (status 1 or 0)."""
        try:
            req = json.loads(bulk_data) if bulk_data else {}
            if not isinstance(req, dict):
                raise ValueError
        except ValueError:
            return {"status": 0, "status_message": "bulk_data is not a JSON object"}
        try:
            data = getattr(self, method)(req)
        except Fail as e:
            return {"status": 0, "status_message": str(e)}
        return {"status": 1, "status_message": "Success", "data": data}


class Handler(BaseHTTPRequestHandler):
    service = None  # NewsService, set in main
    verbose = False

    def reply(self, code, body, content_type):
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def reply_json(self, code, obj):
        self.reply(code, json.dumps(obj, ensure_ascii=False).encode("utf-8"),
                   "application/json; charset=utf-8")

    def handle_any(self):
        url = urlparse(self.path)
        params = parse_qs(url.query)
        if self.command == "POST":
            length = int(self.headers.get("Content-Length") or 0)
            params.update(parse_qs(self.rfile.read(length).decode("utf-8")))
        path = url.path
        if path.startswith("/img/"):
            return self.reply(200, png(path), "image/png")
        if path.startswith("/news/"):
            try:
                n = self.service.article(path[len("/news/"):])
            except Fail as e:
                return self.reply_json(404, {"status": 0, "status_message": str(e)})
            page = "<html><body><h1>%s</h1>%s</body></html>" % (html.escape(n["title"]), n.get("body_value", ""))
            return self.reply(200, page.encode("utf-8"), "text/html; charset=utf-8")
        method = path[len("/ws2/"):-len(".php")] if path.startswith("/ws2/") and path.endswith(".php") else ""
        if method not in NewsService.METHODS:
            return self.reply_json(404, {"status": 0, "status_message": "No such method: " + path})
        self.reply_json(200, self.service.call(method, params.get("bulk_data", [""])[0]))

    do_GET = do_POST = do_HEAD = handle_any

    def log_message(self, fmt, *args):
        if self.verbose:
            sys.stderr.write("news_server: " + fmt % args + "\n")


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the app's news web service.")
    parser.add_argument("--port", type=int, default=0, help="port to bind on 127.0.0.1 (0: any free port)")
    parser.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "news_data.json"),
                        help="JSON data file (default: news_data.json beside this script)")
    parser.add_argument("--verbose", action="store_true", help="log each request on stderr")
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        service = NewsService(json.load(f))
    Handler.service, Handler.verbose = service, args.verbose
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    port = server.server_address[1]
    service.base = "http://127.0.0.1:%d" % port
    print("PORT %d" % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
