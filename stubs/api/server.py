#!/usr/bin/env python3
"""Stand-in for the tournament API server, which can't be had here (contract: shared/api.md).

A POST of the form field cmd answers {"data": {...}} with the arrays that cmd asks for, taken from
data.json beside this file, read at each request so that an edit shows on the app's next refresh;
an unknown cmd answers 400. A GET answers the file at that path under this folder (the news images).
Usage: python3 server.py [host] [port], by default 127.0.0.1 80.
"""
import json
import os
import sys
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
ARRAYS = {
    'news': ['news'],
    'games': ['games'],
    'standings': ['pools', 'teams'],
    'all': ['news', 'categories', 'games', 'pools', 'teams'],
}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        length = int(self.headers.get('Content-Length', 0))
        form = urllib.parse.parse_qs(self.rfile.read(length).decode('utf-8'))
        names = ARRAYS.get(form.get('cmd', [''])[0])
        if names is None:
            self.send_error(400, 'unknown cmd')
            return
        with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
            data = json.load(f)
        self.answer(json.dumps({'data': {name: data[name] for name in names}}).encode('utf-8'),
                    'application/json')

    def do_GET(self):
        path = os.path.realpath(os.path.join(HERE, urllib.parse.urlparse(self.path).path.lstrip('/')))
        if not path.startswith(HERE + os.sep) or not os.path.isfile(path):
            self.send_error(404)
            return
        with open(path, 'rb') as f:
            self.answer(f.read(), 'image/png' if path.endswith('.png') else 'application/octet-stream')

    def answer(self, body, content_type):
        self.send_response(200)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    host = sys.argv[1] if len(sys.argv) > 1 else '127.0.0.1'
    port = int(sys.argv[2]) if len(sys.argv) > 2 else 80
    ThreadingHTTPServer((host, port), Handler).serve_forever()
