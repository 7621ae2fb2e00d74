#!/usr/bin/env python3
"""Stand-in for the app's cloud API, whose real server can't be had here (not part of the app).

Serves GET /api/feed, /api/trending, /api/search and /api/tokens/{mint} from data.json beside it,
in the shapes that ApiClient parses. Any failure is a non-200 status with a plain-text message.
Usage: api_stub.py [PORT]  (0, the default, takes a free port); prints its base URL first.
"""
import json, os, sys
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
DETAIL_ONLY = ("description", "website", "twitterHandle", "creator", "liquidity", "swaps")
SORT_KEYS = {"volume": "volume24h", "marketCap": "marketCap", "holders": "holderCount", "change": "priceChangePercent"}


class ApiError(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status = status


def summary(token):
    out = {k: v for k, v in token.items() if k not in DETAIL_ONLY}
    mint = token["mintAddress"]
    out["addressShort"] = mint[:4] + "..." + mint[-4:]
    return out


def tweet_json(tweet):
    return {k: v for k, v in tweet.items() if k != "mint"}


def token_by_mint(mint):
    for token in DATA["tokens"]:
        if token["mintAddress"] == mint:
            return token
    raise ApiError(404, "Token not found: " + mint)


def limit_of(params, default):
    try:
        return max(0, int(params.get("limit", [default])[0]))
    except ValueError:
        raise ApiError(400, "limit must be a whole number")


def feed(params):
    tweets = sorted(DATA["tweets"], key=lambda t: t["createdAt"], reverse=True)[:limit_of(params, 20)]
    items = [{"token": summary(token_by_mint(t["mint"])), "tweet": tweet_json(t)} for t in tweets]
    return {"data": items, "updatedAt": datetime.now(timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ")}


def trending(params):
    # The data is one snapshot, so every interval ranks the same numbers.
    sort = params.get("sort", ["volume"])[0]
    if sort not in SORT_KEYS:
        raise ApiError(400, "Unknown sort: " + sort)
    tokens = sorted(DATA["tokens"], key=lambda t: t.get(SORT_KEYS[sort], 0), reverse=True)
    return {"data": [summary(t) for t in tokens[:limit_of(params, 20)]]}


def search(params):
    q = params.get("q", [""])[0].strip().lower()
    if not q:
        raise ApiError(400, "q is required")
    hits = [t for t in DATA["tokens"] if q in t["symbol"].lower() or q in t["name"].lower() or q in t["mintAddress"].lower()]
    return {"data": [summary(t) for t in hits[:limit_of(params, 10)]]}


def token_detail(mint):
    token = token_by_mint(mint)
    detail = dict(summary(token), **{k: token[k] for k in DETAIL_ONLY if k in token})
    tweets = sorted((t for t in DATA["tweets"] if t["mint"] == mint), key=lambda t: t.get("score", 0), reverse=True)
    return {"data": {"token": detail, "topTweets": [tweet_json(t) for t in tweets]}}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        params = parse_qs(url.query)
        routes = {"/api/feed": feed, "/api/trending": trending, "/api/search": search}
        try:
            if url.path in routes:
                body = routes[url.path](params)
            elif url.path.startswith("/api/tokens/") and url.path.count("/") == 3:
                body = token_detail(unquote(url.path[len("/api/tokens/"):]))
            else:
                raise ApiError(404, "Not found: " + url.path)
            self.reply(200, "application/json", json.dumps(body))
        except ApiError as e:
            self.reply(e.status, "text/plain; charset=utf-8", str(e))

    def reply(self, status, content_type, text):
        data = text.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print("http://127.0.0.1:%d/api" % server.server_port, flush=True)
    server.serve_forever()
