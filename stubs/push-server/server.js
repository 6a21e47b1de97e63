// A stand-in for the app's push server, written for this project (the real one can't be had).
// A socket.io 2.x server over TLS on 127.0.0.1 that takes only clients with a certificate from the
// test CA (certs/) and the identity headers of the app's settings; every "message" or "command" a
// client emits goes to all connected clients, and so does the body of an HTTPS POST to
// /push?event=NAME (default "message"). Usage: node server.js [port, default 8443].
const fs = require('fs');
const path = require('path');
const https = require('https');

const port = Number(process.argv[2] || 8443);
const settings = {};
for (const line of fs.readFileSync(path.join(__dirname, '../../src/main/assets/settings.properties'), 'utf8').split('\n')) {
    const m = /^\s*([^#=\s]+)\s*=\s*(.*?)\s*$/.exec(line);
    if (m) settings[m[1]] = m[2];
}
const cert = name => fs.readFileSync(path.join(__dirname, 'certs', name));
const server = https.createServer({ key: cert('server.key'), cert: cert('server.pem'), ca: cert('ca.pem'),
    requestCert: true, rejectUnauthorized: true }, (req, res) => {
    const url = new URL(req.url, 'https://127.0.0.1');
    if (req.method !== 'POST' || url.pathname !== '/push') return res.writeHead(404).end();
    let body = '';
    req.on('data', chunk => body += chunk).on('end', () => {
        io.emit(url.searchParams.get('event') || 'message', body);
        res.end('sent to ' + Object.keys(io.sockets.sockets).length + ' client(s)\n');
    });
});
const io = require('socket.io')(server);
io.use((socket, next) => {
    const h = socket.handshake.headers;
    if (h.username === settings['push.username'] && h.password === settings['push.password'] && h.clientid) return next();
    console.log('refused', h.clientid, h.username);
    next(new Error('unknown identity'));
});
io.on('connection', socket => {
    console.log('connected', socket.handshake.headers.clientid, socket.handshake.headers.agent);
    for (const event of ['message', 'command']) socket.on(event, data => io.emit(event, data));
    socket.on('disconnect', reason => console.log('disconnected', reason));
});
server.listen(port, '127.0.0.1', () => console.log('push stand-in listening on https://127.0.0.1:' + port));
