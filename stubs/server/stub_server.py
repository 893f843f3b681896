#!/usr/bin/env python3
"""Stand-in for the SDK's server (api.sdk.gameserver.example) and the pay server
(order.sdk.shopserver.example, coin.sdk.shopserver.example), for runs and tests on this machine.

One process serves every name over TLS on 127.0.0.1:443; stubs/start.sh makes the certificate
and starts it with the certificate and key files as arguments. Calls are form-encoded POSTs.
Answers are JSON {"code", "msg", "data"}: HTTP 200 for success, HTTP 400 with "msg" for a refused
operation, plain-text 404 for an unknown path. The data lives in memory, loaded at start from
data.json beside this file; verify codes go to the log, as an SMS gateway would send them.
"""
import json
import random
import re
import ssl
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs

DATA = json.loads(Path(__file__).with_name("data.json").read_text(encoding="utf-8"))
CODES = {}  # (phone, type) -> verify code last issued
PHONES = {}  # uid -> bound phone
PASSWORDS = {}  # uid -> pay password
ORDERS = []
CODE_TYPES = {"bindingPhone", "setPassword", "editPassword", "forgetPassword"}
LOCK = threading.Lock()


class Refused(Exception):
    pass


def log(line):
    print(line, file=sys.stderr, flush=True)


def ok(data=None, msg="ok", code="200"):
    return {"code": code, "msg": msg, "data": data}


def need(p, *names):
    for name in names:
        if not p.get(name):
            raise Refused(name + " is missing")


def notice(p):
    notices = DATA["notices"].get(p.get("appid"), [])
    return ok(notices) if notices else ok([], "no notice", "2040")


def update(p):
    newest = DATA["updates"].get(p.get("package_name"))
    if newest and int(p.get("versioncode") or 0) < newest["versionCode"]:
        return ok(dict(newest, upgrade="1"))
    return ok({"upgrade": "0"}, "up to date")


def coupons(kind):
    return lambda p: ok(DATA[kind].get(p.get("uid"), []))


def news(p):
    since = int(p.get("timestamp") or 0)
    kinds = {n["kind"] for n in DATA["news"].get(p.get("uid"), []) if n["time"] > since}
    return ok({"timeStamp": str(int(time.time() * 1000)),
               "coupon": int("coupon" in kinds), "message": int("message" in kinds)})


def card_list(p):
    need(p, "uid")
    return ok(DATA["cards"].get(p["uid"], []))


def unbind_card(p):
    need(p, "uid", "card_number")
    cards = DATA["cards"].get(p["uid"], [])
    card = next((c for c in cards if c["cardNumber"] == p["card_number"]), None)
    if card is None:
        raise Refused("no such bank card")
    cards.remove(card)
    return ok(msg="bank card unbound")


def send_code(p):
    need(p, "phone", "type")
    if not re.fullmatch(r"1\d{10}", p["phone"]):
        raise Refused("invalid phone number")
    if p["type"] not in CODE_TYPES:
        raise Refused("unknown verify code type")
    code = "%06d" % random.randrange(10 ** 6)
    CODES[p["phone"], p["type"]] = code
    log(f"SMS to {p['phone']} ({p['type']}): {code}")
    return ok(msg="verify code sent")


def check(p, code_type):
    if CODES.get((p["phone"], code_type)) != p["code"]:
        raise Refused("wrong verify code")


def check_code(p):
    need(p, "phone", "code", "type")
    check(p, p["type"])
    return ok(msg="verify code ok")


def bind_phone(p):
    need(p, "uid", "phone", "code")
    check(p, "bindingPhone")
    del CODES[p["phone"], "bindingPhone"]
    PHONES[p["uid"]] = p["phone"]
    return ok(msg="phone bound")


def set_password(p):
    need(p, "uid", "password")
    PASSWORDS[p["uid"]] = p["password"]
    return ok(msg="pay password set")


def check_password(p):
    need(p, "uid", "password")
    if p["uid"] not in PASSWORDS:
        raise Refused("no pay password set")
    if PASSWORDS[p["uid"]] != p["password"]:
        raise Refused("wrong pay password")
    return ok(msg="pay password ok")


def pay_order(coin):
    def create(p):
        need(p, "appid", "token", "order", "number")
        if not float(p["number"]) > 0:
            raise Refused("price must be positive")
        ORDERS.append({"lepay_order_no": str(len(ORDERS) + 1), "order": p["order"],
                       "number": p["number"], "appid": p["appid"], "coin": coin,
                       "status": "unpaid"})
        return ok(ORDERS[-1], "order created")
    return create


ROUTES = {
    "/sdk/notice": notice,
    "/sdk/update": update,
    "/sdk/coupon/login": coupons("login_coupons"),
    "/sdk/coupon/pay": coupons("pay_coupons"),
    "/sdk/news": news,
    "/sdk/card/list": card_list,
    "/sdk/card/unbind": unbind_card,
    "/sdk/code/send": send_code,
    "/sdk/code/check": check_code,
    "/sdk/phone/bind": bind_phone,
    "/sdk/password/set": set_password,
    "/sdk/password/check": check_password,
    "/order/payservice/lecpBuyV3": pay_order(False),
    "/vc/service/buycoin": pay_order(True),
}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        route = ROUTES.get(self.path.split("?")[0])
        if route is None:
            return self.answer(404, "text/plain", b"not found")
        params = {k: v[0] for k, v in parse_qs(body).items()}
        try:
            with LOCK:
                status, answer = 200, route(params)
        except Refused as e:
            status, answer = 400, {"code": "400", "msg": str(e)}
        except ValueError:
            status, answer = 400, {"code": "400", "msg": "bad parameter"}
        self.answer(status, "application/json; charset=utf-8", json.dumps(answer).encode())

    def answer(self, status, content_type, body):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(sys.argv[1], sys.argv[2])
    server = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    # The handshake runs in each request's thread, so a silent client cannot hold up the others.
    server.socket = context.wrap_socket(server.socket, server_side=True,
                                        do_handshake_on_connect=False)
    log("stub server listening on https://127.0.0.1:443")
    server.serve_forever()
