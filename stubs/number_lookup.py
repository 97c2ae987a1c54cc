#!/usr/bin/env python3
"""Stand-in for the outside number-lookup web service that PaasoPhoneService asks.

Runs an HTTP server on 127.0.0.1 (port from the first argument, default 18080) that answers
  GET <any path>?key=..&secret=..&number=N
with the JSON fields PaasoPhone reads, computed from N (an international number without the
leading zeros):
  - not all digits, or a 0 between the calling code and the national number:
      {"errorCode": "00", "format": 0, ...}            (bad format)
  - a calling code of the table below:
      {"errorCode": "00", "format": 1, "cc": "44", "countryIso": "GB"}
  - any other calling code: errorCode "01" (number not found), so that
      InterChannelPackageService prices the number from its own prefix table instead.
Start: python3 stubs/number_lookup.py [port]
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

# calling code -> ISO country; matched longest code first
COUNTRIES = {"1": "US", "44": "GB", "33": "FR", "49": "DE", "81": "JP", "86": "CN", "852": "HK"}


def lookup(number):
    number = number.lstrip("0")
    if not number.isdigit():
        return {"errorCode": "00", "format": 0, "cc": "", "countryIso": ""}
    for cc in sorted(COUNTRIES, key=len, reverse=True):
        if number.startswith(cc):
            national = number[len(cc):]
            if not national or national.startswith("0"):
                return {"errorCode": "00", "format": 0, "cc": cc, "countryIso": COUNTRIES[cc]}
            return {"errorCode": "00", "format": 1, "cc": cc, "countryIso": COUNTRIES[cc]}
    return {"errorCode": "01", "format": 0, "cc": "", "countryIso": ""}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        query = parse_qs(urlparse(self.path).query, keep_blank_values=True)
        body = json.dumps(lookup(query.get("number", [""])[0])).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json;charset=UTF-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        sys.stderr.write("number-lookup stub: " + (fmt % args) + "\n")


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18080
    server = HTTPServer(("127.0.0.1", port), Handler)
    print("number-lookup stub on 127.0.0.1:%d" % port, flush=True)
    server.serve_forever()
